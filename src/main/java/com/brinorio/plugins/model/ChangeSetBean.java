/*
 * Pairs a changeset's from and to commits for the push payload; Gson writes them under the field
 * names fromCommit and toCommit.
 */
package com.brinorio.plugins.model;

import com.atlassian.stash.commit.Commit;
import com.atlassian.stash.commit.MinimalCommit;

public class ChangeSetBean {
    private MinimalCommit fromCommit;
    private Commit toCommit;

    public MinimalCommit getFromCommit() {
        return fromCommit;
    }

    public void setFromCommit(MinimalCommit fromCommit) {
        this.fromCommit = fromCommit;
    }

    public Commit getToCommit() {
        return toCommit;
    }

    public void setToCommit(Commit toCommit) {
        this.toCommit = toCommit;
    }
}
