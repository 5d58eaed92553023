/*
 * Sends Google Analytics events through one static tracker that is created on first use. init
 * builds the GoogleAnalytics instance and its tracker once. sendEventWithParams calls init itself
 * when nothing is set up yet, so callers may log before init. Each public log method fixes a
 * category and action from AppConstants and passes a label and an optional numeric value through
 * sendEvent to sendEventWithParams, which builds and sends one event hit. The stub methods do
 * nothing.
 */
package app.control;

import app.analytics.AnalyticsValue;
import app.base.AppConstants;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.App;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import java8.util.stream.StreamSupport;

public class Analytics2 {
    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    public static void init(Context application) {
        // This guard makes init run only once; later calls, with any context, keep the first
        // tracker.
        if (analytics != null) return;
        analytics = GoogleAnalytics.getInstance(application);
        // Hits are batched locally and dispatched every 180 seconds rather than sent one by one.
        analytics.setLocalDispatchPeriod(180);

        tracker = analytics.newTracker(AppConstants.analyticsId);
        tracker.setAppVersion("3.30.14 G (159329982 )");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(false);
        // A new session starts after 300 seconds of inactivity.
        tracker.setSessionTimeout(300L);
    }

    public static void stubVersion(String name) {
    }

    public static void stubWithName(String name) {

    }

    public static void stubLog(String tag) {
    }

    public static void stubAction(String key) {

    }

    public static void stubNoArgs() {
    }

    public static void stubNoArgsAlt() {
    }

    /**
     * Shorthand with no extra parameters; every log method below goes through here.
     */
    private static void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label, @Nullable Long value) {
        sendEventWithParams(category, action, label, value, null);
    }

    /**
     * Copies one map entry into the hit as a raw field keyed by the map key.
     */
    private static void putParam(HitBuilders.EventBuilder eBuilder, Map<String, String> parameters, String key) {
        eBuilder.set(key, parameters.get(key));
    }

    public static void sendEventWithParams(@NonNull String category, @NonNull String action, @Nullable String label, @Nullable Long value, @Nullable Map<String, String> parameters) {
        // Lazy init from the application instance, so logging works even if init was never called.
        if (analytics == null) {
            init(App.getInstance2());
        }
        // If initialization still left no instance, the event is dropped silently.
        if (analytics == null) {
            return;
        }
        final HitBuilders.EventBuilder eBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        // Label and value are set only when given, so a null leaves that field out of the hit.
        if (label != null) {
            eBuilder.setLabel(label);
        }
        if (value != null) {
            eBuilder.setValue(value);
        }
        // Each key of the map becomes its own field on the same hit; a null map adds nothing.
        if (parameters != null) {
            StreamSupport.stream(parameters.keySet())
                    .forEach(key1 -> putParam(eBuilder, parameters, key1));
        }
        tracker.send(eBuilder.build());
    }

    public static void logScreen(String name) {
        sendEvent(AppConstants.CATEGORY_SCREEN, AppConstants.ACTION_SCREEN, name, null);
    }

    public static void logAction(String key) {
        sendEvent(AppConstants.CATEGORY_MISC, AppConstants.ACTION_USER_ACTION, key, null);
    }

    public static void logAnalyticsValue(AnalyticsValue analyticsValue) {
        sendEvent(AppConstants.CATEGORY_VALUE, AppConstants.ACTION_VALUE, analyticsValue.toString(), null);
    }

    public static void logDebug(String key) {
        sendEvent(AppConstants.CATEGORY_DEBUG, AppConstants.ACTION_DEBUG, key, null);
    }

    public static void logInstall(String key) {
        sendEvent(AppConstants.CATEGORY_INSTALL, AppConstants.ACTION_INSTALL, key, null);
    }

    public static void logUpdate(String key) {
        sendEvent(AppConstants.CATEGORY_INSTALL, AppConstants.ACTION_UPDATE, key, null);
    }

    public static void logFailure(String key, Throwable e) {
        // The action is the caller's key and the label is the throwable's toString, its class name
        // plus any message; logException sends an identical event.
        sendEvent(AppConstants.CATEGORY_ERROR, key, e.toString(), null);
    }

    public static void logException(String key, Throwable e) {
        sendEvent(AppConstants.CATEGORY_ERROR, key, e.toString(), null);
    }

    public static void logWarning(String key) {
        sendEvent(AppConstants.CATEGORY_DEBUG, AppConstants.ACTION_WARNING, key, null);
    }

    public static void logNotice(String key) {
        sendEvent(AppConstants.CATEGORY_DEBUG, AppConstants.ACTION_NOTICE, key, null);
    }

    public static void logInitError(int key) {
        // There is no label; the int code travels as the event value, so code 7 is sent as value
        // 7L.
        sendEvent(AppConstants.CATEGORY_INIT, AppConstants.ACTION_INIT_ERROR, null, (long) key);
    }

    public static void logInitEnd() {
        sendEvent(AppConstants.CATEGORY_INIT, AppConstants.ACTION_INIT_END, null, null);
    }

    public static void logInitStart() {
        sendEvent(AppConstants.CATEGORY_INIT, AppConstants.ACTION_INIT_START, null, null);
    }

    public static void logTiming(String key, long fullTimeCosted) {
        sendEvent(AppConstants.CATEGORY_TIMING, AppConstants.ACTION_TIMING, key, fullTimeCosted);
    }

    public static void logDeviceInfo(Context context) {
        String gmsStatus = DeviceInfo.getGmsStatusName(context);
        sendEvent(AppConstants.CATEGORY_MISC, AppConstants.ACTION_GMS_STATUS, gmsStatus, null);
    }

    public static void logInit(String key, boolean isSuccess) {
        // The action is picked from the flag, Init_Success for true and Init_Failure for false,
        // with key as the label.
        sendEvent(AppConstants.CATEGORY_INIT, isSuccess ? "Init_Success" : "Init_Failure", key, null);
    }

    public static void logCustom(String s, String s2) {
        // Free-form event: the first argument becomes the action and the second the label.
        sendEvent(AppConstants.CATEGORY_MISC, s, s2, null);
    }

    public static void logPurchase(boolean hasPurchased, int method) {
        // The purchase method code is sent as the event value.
        sendEvent(AppConstants.CATEGORY_PURCHASE, AppConstants.ACTION_PURCHASE_STATE, hasPurchased ? "Has_Purchased" : "Not_Purchased", (long) method);
    }

    public static void logSettingMode(int ss) {
        String paramName = AppConstants.ACTION_SETTING_MODE;
        String paramValue = "";
        long value = 1L;
        // Maps the mode to a label and a signed value: 0 gives auto with 1, 1 gives disable with
        // -1, 2 gives enable with 1, and any other number gives an empty label with 0.
        switch (ss) {
            case 0:
                paramValue = "auto";
                break;
            case 1:
                paramValue = "disable";
                value = -1L;
                break;
            case 2:
                paramValue = "enable";
                break;
            default:
                paramValue = "";
                value = 0L;
                break;
        }
        sendEvent(AppConstants.CATEGORY_MISC, paramName, paramValue, value);
    }

    public static void logFreeze(String key) {
        sendEvent(AppConstants.CATEGORY_FREEZE, AppConstants.ACTION_FREEZE, key, null);
    }

    public static void logFlag(boolean b) {
        // The flag is sent as the label text true or false.
        sendEvent(AppConstants.CATEGORY_MISC, AppConstants.ACTION_FLAG, String.valueOf(b), null);
    }
}
