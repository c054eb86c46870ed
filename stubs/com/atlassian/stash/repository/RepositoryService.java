package com.atlassian.stash.repository;

/** Stand-in for the Stash API. */
public interface RepositoryService {
}
