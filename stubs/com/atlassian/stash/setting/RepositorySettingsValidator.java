package com.atlassian.stash.setting;

import com.atlassian.stash.repository.Repository;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public interface RepositorySettingsValidator {
    void validate(Settings settings, SettingsValidationErrors errors, Repository repository);
}
