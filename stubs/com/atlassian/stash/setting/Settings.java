package com.atlassian.stash.setting;

import java.util.Map;

/** Stand-in for the Stash API. */
public class Settings {
    private final Map<String, Object> values;

    public Settings(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> asMap() {
        return values;
    }
}
