package com.atlassian.stash.hook.repository;

import com.atlassian.stash.repository.RefChange;

import java.util.Collection;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public interface AsyncPostReceiveRepositoryHook {
    void postReceive(RepositoryHookContext context, Collection<RefChange> refChanges);
}
