/*
 * Stand-in for the StopApp (web1n.stopapp) client API, whose app is not on these machines. Only
 * the members the app calls. Availability and permission are read from the platform, so with
 * StopApp absent it reports not available and no permission; a disable request then fails.
 */
package stopapp;

import android.content.Context;
import android.content.pm.PackageManager;

public class StopAppApi {
    private static final String PACKAGE = "web1n.stopapp";
    private static final String PERMISSION = "web1n.stopapp.permission.disable_api";

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setAppsDisabled(Context context, boolean disable, String... packageNames) {
        if (!isAvailable(context)) {
            throw new IllegalStateException("StopApp is not installed");
        }
        throw new UnsupportedOperationException("StopApp's disable API is not part of this stand-in");
    }
}
