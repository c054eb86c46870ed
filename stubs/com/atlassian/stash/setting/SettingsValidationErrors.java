package com.atlassian.stash.setting;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public class SettingsValidationErrors {
    private final Map<String, String> fieldErrors = new LinkedHashMap<>();

    public void addFieldError(String field, String message) {
        fieldErrors.put(field, message);
    }

    public Map<String, String> getFieldErrors() {
        return fieldErrors;
    }
}
