package com.atlassian.stash.util;

/** Stand-in for the Stash API. */
public interface PageRequest {
    int getStart();

    int getLimit();
}
