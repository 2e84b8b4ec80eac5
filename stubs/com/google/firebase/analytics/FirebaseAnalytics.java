package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served here): only the members AnalyticsLogger calls.
 * Nothing is sent anywhere; the screen and each event (name and parameters) are kept in memory
 * and written to the log.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The last screen set by setCurrentScreen. */
    public String currentScreen;
    /** Every logged event, in order, as "name" followed by its parameters. */
    public final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.d("FirebaseAnalytics", "screen " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        String event = name + (params == null ? "" : " " + params);
        synchronized (events) {
            events.add(event);
        }
        Log.d("FirebaseAnalytics", "event " + event);
    }
}
