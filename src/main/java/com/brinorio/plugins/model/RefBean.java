/*
 * Holds a ref's display id, which the hook sets to the refId with its first two path segments
 * removed.
 */
package com.brinorio.plugins.model;

public class RefBean {
    private String displayId;

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }
}
