/*
 * Picks PendingIntent flags once at class load, adding FLAG_IMMUTABLE only on Android 12 (S) or
 * later.
 */
package app.util2;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {

    public static final int FLAGS = SdkVersion.isSdkAtLeast(Build.VERSION_CODES.S) ?
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
            PendingIntent.FLAG_UPDATE_CURRENT;

}
