/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4,
 * com.google.android.gms:play-services-analytics, not to be had here: see GoogleAnalytics).
 * Only the members the app calls.
 */
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Settings and hits go nowhere: the stand-in has no backend.
 */
public class Tracker {
    Tracker() {
    }

    public void setAppVersion(String version) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void setSessionTimeout(long sessionTimeout) {
    }

    public void send(Map<String, String> params) {
    }
}
