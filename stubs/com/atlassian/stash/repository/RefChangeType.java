package com.atlassian.stash.repository;

/** Stand-in for the Stash API. */
public enum RefChangeType {
    ADD, UPDATE, DELETE
}
