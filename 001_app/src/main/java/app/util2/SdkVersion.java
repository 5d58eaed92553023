package app.util2;

import android.os.Build;

/**
 * Compares the running platform's API level (Build.VERSION.SDK_INT) with a given level.
 */
public class SdkVersion {

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isSdkBelow(int sdk) {
        return Build.VERSION.SDK_INT < sdk;
    }

    public static boolean isSdkAtMost(int sdk) {
        return Build.VERSION.SDK_INT <= sdk;
    }

    public static boolean isSdkEqual(int sdk) {
        return Build.VERSION.SDK_INT == sdk;
    }

    /**
     * Same as isSdkAtLeast.
     */
    public static boolean isAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    /**
     * Same as isSdkBelow.
     */
    public static boolean isBelow(int sdk) {
        return isSdkBelow(sdk);
    }
}
