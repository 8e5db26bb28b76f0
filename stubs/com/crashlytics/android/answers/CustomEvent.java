/*
 * Stand-in for the Crashlytics Answers analytics library, which no registry serves: a named event
 * with string attributes, kept in the order they were put, for Answers.logCustom to log.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    /** Sets one attribute, replacing an earlier value under the same key, and returns this event. */
    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    String getName() {
        return name;
    }

    Map<String, String> getAttributes() {
        return attributes;
    }
}
