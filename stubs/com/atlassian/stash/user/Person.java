package com.atlassian.stash.user;

/** Stand-in for the Stash API, not the real one: only the members that this plug-in and the stand-in host call. */
public class Person {
    private final String emailAddress;

    public Person(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
