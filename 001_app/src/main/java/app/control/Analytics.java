/*
 * Gates Firebase crash and analytics reporting behind one decision stored in the enum singleton.
 * initialize must run first. It reads the privacy opt-out and a settings flag, and only when both
 * allow it does it start Firebase, turn collection on and attach a user id. Every reporting method
 * checks that decision and returns silently while it is unset or false, so calls made before
 * initialize are dropped, not queued.
 */
package app.control;

import android.content.Context;
import android.os.Bundle;

import com.mirotra.icebox.App;
import com.mirotra.icebox.uiComponent.preference.PrivacyPreference;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.data.AppSettings;
import app.data.DeviceKeyHelper;
import app.util2.ErrorReporter;

import java.util.Map;

import java8.util.stream.StreamSupport;

public enum Analytics {
    INSTANCE;

    /**
     * Tri-state: null means initialize has not run yet. Once set it is never reset, so later
     * initialize calls do nothing.
     */
    private Boolean mEnabled = null;

    private static void putEntry(Bundle bundle, Map.Entry<String, String> e) {
        bundle.putString(e.getKey(), e.getValue());
    }

    public void initialize(Context context) {
        if (mEnabled == null) {

            // The opt-out wins; the settings flag is read only when the user has not opted out.
            if (PrivacyPreference.isOptedOut(context)) {
                mEnabled = false;
            } else {
                mEnabled = AppSettings.isFreestyleCountEnabled();
            }

            if (mEnabled) {
                FirebaseApp.initializeApp(context);
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);

                // The user id step has its own try, so a failure here leaves collection enabled,
                // only without a user id.
                try {
                    String keysJoined = DeviceKeyHelper.getInstance().getKeysJoined();
                    FirebaseCrashlytics.getInstance().setUserId(keysJoined);
                    FirebaseAnalytics.getInstance(context).setUserId(keysJoined);
                } catch (Exception e) {
                }
                PurchaseAnalytics.logProStatus(AppSettings.isIslandEnabled());
            }
        }

    }

    public void recordException(Throwable throwable) {
        // Boolean.TRUE.equals also handles null, so nothing is recorded before initialize.
        if (!Boolean.TRUE.equals(mEnabled)) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Despite the name, this sets a user property named by event with value type; it does not log
     * an event.
     */
    public void logEvent(String event, String type) {
        if (!Boolean.TRUE.equals(mEnabled)) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(App.getInstance2()).setUserProperty(event, type);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    public void logEventBundle(String key, Map<String, String> paramsMap) {
        if (!Boolean.TRUE.equals(mEnabled)) {
            return;
        }
        try {
            Bundle params = new Bundle();
            // Each map entry becomes one string parameter of the bundle sent with the event.
            StreamSupport.stream(paramsMap.entrySet())
                    .forEach(e -> putEntry(params, e));
            FirebaseAnalytics.getInstance(App.getInstance2()).logEvent(key, params);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }
}
