package com.atlassian.stash.setting;

import com.atlassian.stash.repository.Repository;

/** Stand-in for the Stash API. */
public interface RepositorySettingsValidator {
    void validate(Settings settings, SettingsValidationErrors errors, Repository repository);
}
