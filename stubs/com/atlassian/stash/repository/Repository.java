package com.atlassian.stash.repository;

import com.atlassian.stash.project.Project;

/** Stand-in for the Stash API. */
public class Repository {
    private final Project project;
    private final String slug;

    public Repository(Project project, String slug) {
        this.project = project;
        this.slug = slug;
    }

    public Project getProject() {
        return project;
    }

    public String getSlug() {
        return slug;
    }
}
