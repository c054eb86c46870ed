package com.atlassian.stash.repository;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public interface RepositoryService {
}
