package com.atlassian.stash.commit;

import com.atlassian.stash.user.Person;

import java.util.List;

/** Stand-in for the Stash API. */
public class Commit extends MinimalCommit {
    private final Person author;
    /** Parent ids, first parent first. */
    private final List<String> parents;

    public Commit(String id, Person author, List<String> parents) {
        super(id);
        this.author = author;
        this.parents = parents;
    }

    public Person getAuthor() {
        return author;
    }

    public List<String> getParents() {
        return parents;
    }
}
