package app.util2;

import android.util.Log;

/**
 * Reports caught errors and breadcrumb messages. With no crash reporter in the app, both go to
 * the system log (android.util.Log) under one tag.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    /**
     * Logs the throwable with its stack trace at error level. Never throws, so it can be used as
     * the error consumer of any Rx subscription.
     */
    public static void reportError(Throwable throwable) {
        Log.e(TAG, "Reported error", throwable);
    }

    /**
     * Same as reportError.
     */
    public static void report(Throwable throwable) {
        reportError(throwable);
    }

    /**
     * Logs "key message" at info level, for example logMessage("ReadAppInfo", "system: pkg").
     */
    public static void logMessage(String key, String message) {
        Log.i(TAG, key + " " + message);
    }
}
