package com.atlassian.stash.commit;

import com.atlassian.stash.repository.Repository;

/** Stand-in for the Stash API. */
public class CommitsBetweenRequest {
    private final String exclude;
    private final String include;

    private CommitsBetweenRequest(Builder builder) {
        exclude = builder.exclude;
        include = builder.include;
    }

    public String getExclude() {
        return exclude;
    }

    public String getInclude() {
        return include;
    }

    public static class Builder {
        private String exclude;
        private String include;

        public Builder(Repository repository) {
        }

        public Builder exclude(String id) {
            exclude = id;
            return this;
        }

        public Builder include(String id) {
            include = id;
            return this;
        }

        public CommitsBetweenRequest build() {
            return new CommitsBetweenRequest(this);
        }
    }
}
