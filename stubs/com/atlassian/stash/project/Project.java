package com.atlassian.stash.project;

/** Stand-in for the Stash API. */
public class Project {
    private final String key;

    public Project(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
