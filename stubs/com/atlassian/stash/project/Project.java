package com.atlassian.stash.project;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public class Project {
    private final String key;

    public Project(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
