package com.atlassian.stash.commit;

/** Stand-in for the Stash API. */
public class MinimalCommit {
    private final String id;

    public MinimalCommit(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
