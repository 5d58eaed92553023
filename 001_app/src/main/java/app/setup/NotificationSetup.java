package app.setup;

import android.content.Context;
import android.os.Build;

import app.util2.SdkVersion;

/**
 * Notification set-up at process start, on any Android version.
 */
public class NotificationSetup {
    /**
     * Channels exist only from Android 8 (API 26); before that notifications need no set-up.
     */
    public static void init(Context context) {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
            OreoSetup.init(context);
        }
    }
}
