/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4,
 * com.google.android.gms:play-services-analytics). Maven Central serves that package only as
 * 17.0.0/16.0.1 without its play-services-analytics-impl, and as 8.4.0, which needs the obfuscated
 * internals of play-services-basement 8.4.0. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process. Nothing is dispatched, so the dispatch period is not kept.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
