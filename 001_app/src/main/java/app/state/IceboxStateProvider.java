/*
 * Repeats BaseStateProvider's two static state queries on a package-private class, returning the
 * same codes.
 */
package app.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Both methods pass straight through to BaseStateProvider and return its 0 to 3 state code.
 */
class IceboxStateProvider extends BaseStateProvider {
    private static final Uri SDK_URI = Uri.parse("content://com.mirotra.icebox.SDK");
    private static final Uri STATE_URI = Uri.parse("content://com.mirotra.icebox.STATE");

    public static int getPackageState(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is unknown even among uninstalled
        // packages.
        return BaseStateProvider.getPackageState(context, packageName);
    }

    public static int getAppState(ApplicationInfo appInfo) {
        return BaseStateProvider.getAppState(appInfo);
    }
}
