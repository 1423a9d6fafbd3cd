package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, served by no registry here).
 * Only what the SDK calls: {@link #getInstance(Context)} and {@link #logEvent(String, Bundle)}. It keeps every logged
 * event of this process in order in {@link #EVENTS}, which is the app's analytics record.
 */
public final class FirebaseAnalytics {
    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event logged in this process, in order. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Names are not checked here; Firebase Analytics drops events with invalid names.
        EVENTS.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }
}
