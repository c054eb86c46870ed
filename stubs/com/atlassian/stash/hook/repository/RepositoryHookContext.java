package com.atlassian.stash.hook.repository;

import com.atlassian.stash.repository.Repository;
import com.atlassian.stash.setting.Settings;

/** Stand-in for the Stash API. */
public class RepositoryHookContext {
    private final Repository repository;
    private final Settings settings;

    public RepositoryHookContext(Repository repository, Settings settings) {
        this.repository = repository;
        this.settings = settings;
    }

    public Repository getRepository() {
        return repository;
    }

    public Settings getSettings() {
        return settings;
    }
}
