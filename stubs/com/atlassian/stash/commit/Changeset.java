package com.atlassian.stash.commit;

/** Stand-in for the Stash API. */
public class Changeset {
    private final MinimalCommit fromCommit;
    private final Commit toCommit;

    public Changeset(MinimalCommit fromCommit, Commit toCommit) {
        this.fromCommit = fromCommit;
        this.toCommit = toCommit;
    }

    public MinimalCommit getFromCommit() {
        return fromCommit;
    }

    public Commit getToCommit() {
        return toCommit;
    }
}
