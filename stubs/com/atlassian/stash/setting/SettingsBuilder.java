package com.atlassian.stash.setting;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Stash API. */
public class SettingsBuilder {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public SettingsBuilder add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public SettingsBuilder addAll(Settings settings) {
        values.putAll(settings.asMap());
        return this;
    }

    public Settings build() {
        return new Settings(new LinkedHashMap<>(values));
    }
}
