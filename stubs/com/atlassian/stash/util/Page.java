package com.atlassian.stash.util;

import java.util.List;

/** Stand-in for the Stash API. */
public class Page<T> {
    private final List<T> values;

    public Page(List<T> values) {
        this.values = values;
    }

    public Iterable<T> getValues() {
        return values;
    }
}
