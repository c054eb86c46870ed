package com.atlassian.stash.commit;

import com.atlassian.stash.repository.Repository;

/** Stand-in for the Stash API. */
public class ChangesetsRequest {
    private final Iterable<String> commitIds;

    private ChangesetsRequest(Iterable<String> commitIds) {
        this.commitIds = commitIds;
    }

    public Iterable<String> getCommitIds() {
        return commitIds;
    }

    public static class Builder {
        private Iterable<String> commitIds;

        public Builder(Repository repository) {
        }

        public Builder commitIds(Iterable<String> ids) {
            commitIds = ids;
            return this;
        }

        public ChangesetsRequest build() {
            return new ChangesetsRequest(commitIds);
        }
    }
}
