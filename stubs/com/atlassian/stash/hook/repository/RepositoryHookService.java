package com.atlassian.stash.hook.repository;

import com.atlassian.stash.repository.Repository;
import com.atlassian.stash.setting.Settings;
import com.atlassian.stash.setting.SettingsBuilder;

/** Stand-in for the Stash API. */
public interface RepositoryHookService {
    SettingsBuilder createSettingsBuilder();

    /** Null until settings are saved. */
    Settings getSettings(Repository repository, String hookKey);

    Settings setSettings(Repository repository, String hookKey, Settings settings);

    void enable(Repository repository, String hookKey);

    void disable(Repository repository, String hookKey);
}
