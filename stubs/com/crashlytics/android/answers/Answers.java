/*
 * Stand-in for the Crashlytics Answers analytics library, which no registry serves: it keeps the
 * calls the app makes and writes each custom event, with its attributes, to the Android log
 * instead of sending it to an analytics service.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.Map;

public class Answers {
    private static final String TAG = "Answers";

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /** Logs the event's name followed by its attributes, e.g. "DASHBOARD {username=abc}". */
    public void logCustom(CustomEvent event) {
        StringBuilder line = new StringBuilder(event.getName()).append(" {");
        String separator = "";
        for (Map.Entry<String, String> attribute : event.getAttributes().entrySet()) {
            line.append(separator).append(attribute.getKey()).append('=').append(attribute.getValue());
            separator = ", ";
        }
        line.append('}');
        Log.i(TAG, line.toString());
    }
}
