package app.root;

import android.util.Log;

/**
 * All output is gated by isEnabled(), which always returns false, so nothing is written.
 */
public final class DebugLog {
    private static final String TAG = "com.example.appfreezer";

    /** Logging is switched off. */
    private static boolean isEnabled() {
        return false;
    }

    public static void warn(String message) {
        if (isEnabled()) {
            Log.w(TAG, message);
            System.out.println(message);
        }
    }

    public static void error(Throwable throwable) {
        if (isEnabled()) {
            Log.e(TAG, "adb_error_message", throwable);
            throwable.printStackTrace();
        }
    }
}
