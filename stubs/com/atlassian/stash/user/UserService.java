package com.atlassian.stash.user;

/** Stand-in for the Stash API. */
public interface UserService {
    StashUser findUserByNameOrEmail(String value);
}
