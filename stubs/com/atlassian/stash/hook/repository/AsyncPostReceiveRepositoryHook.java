package com.atlassian.stash.hook.repository;

import com.atlassian.stash.repository.RefChange;

import java.util.Collection;

/** Stand-in for the Stash API. */
public interface AsyncPostReceiveRepositoryHook {
    void postReceive(RepositoryHookContext context, Collection<RefChange> refChanges);
}
