package com.atlassian.stash.repository;

/** Stand-in for the Stash API. */
public class RefChange {
    private final String refId;
    private final String fromHash;
    private final String toHash;
    private final RefChangeType type;

    public RefChange(String refId, String fromHash, String toHash, RefChangeType type) {
        this.refId = refId;
        this.fromHash = fromHash;
        this.toHash = toHash;
        this.type = type;
    }

    public String getRefId() {
        return refId;
    }

    public String getFromHash() {
        return fromHash;
    }

    public String getToHash() {
        return toHash;
    }

    public RefChangeType getType() {
        return type;
    }
}
