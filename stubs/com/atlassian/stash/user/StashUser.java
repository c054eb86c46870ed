package com.atlassian.stash.user;

/** Stand-in for the Stash API. */
public class StashUser extends Person {
    private final String name;

    public StashUser(String name, String emailAddress) {
        super(emailAddress);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
