package com.atlassian.stash.repository;

import com.atlassian.stash.project.Project;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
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
