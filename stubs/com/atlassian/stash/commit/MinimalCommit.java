package com.atlassian.stash.commit;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public class MinimalCommit {
    private final String id;

    public MinimalCommit(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
