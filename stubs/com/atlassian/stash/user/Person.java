package com.atlassian.stash.user;

/** Stand-in for the Stash API. */
public class Person {
    private final String emailAddress;

    public Person(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
