package com.brinorio.plugins.model;

import com.atlassian.stash.repository.RefChangeType;

/**
 * One pushed ref change with its display ref, serialized by Gson into the push payload.
 */
public class RefChangeWrapperBean {
    private String refId;
    private String fromHash;
    private String toHash;
    private RefChangeType type;
    private RefBean ref;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getFromHash() {
        return fromHash;
    }

    public void setFromHash(String fromHash) {
        this.fromHash = fromHash;
    }

    public String getToHash() {
        return toHash;
    }

    public void setToHash(String toHash) {
        this.toHash = toHash;
    }

    public RefChangeType getType() {
        return type;
    }

    public void setType(RefChangeType type) {
        this.type = type;
    }

    public RefBean getRef() {
        return ref;
    }

    public void setRef(RefBean ref) {
        this.ref = ref;
    }
}
