package com.brinorio.plugins.model;

/**
 * The user who pushed, serialized by Gson into the push payload.
 */
public class ActorBean {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
