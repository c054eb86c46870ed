package com.atlassian.stash.setting;

import java.util.Map;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public class Settings {
    private final Map<String, Object> values;

    public Settings(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> asMap() {
        return values;
    }
}
