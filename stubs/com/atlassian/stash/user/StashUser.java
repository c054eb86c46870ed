package com.atlassian.stash.user;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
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
