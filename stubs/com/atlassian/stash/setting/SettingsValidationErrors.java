package com.atlassian.stash.setting;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Stash API. */
public class SettingsValidationErrors {
    private final Map<String, String> fieldErrors = new LinkedHashMap<>();

    public void addFieldError(String field, String message) {
        fieldErrors.put(field, message);
    }

    public Map<String, String> getFieldErrors() {
        return fieldErrors;
    }
}
