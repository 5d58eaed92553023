/*
 * Computes a 0 to 3 state code for a package: 2 is added when hasPrivateFlag finds its bit set and
 * 1 when the app is disabled. The static block looks up the privateFlags field of ApplicationInfo
 * once by reflection; if that lookup fails, the check reads the public flags instead.
 */
package app.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class BaseStateProvider {
    /**
     * Same value as PackageManager.MATCH_UNINSTALLED_PACKAGES, so the lookup also finds packages
     * uninstalled with their data kept.
     */
    private static final int MATCH_UNINSTALLED = 8192;
    @Nullable
    private static Field privateFlagsField;

    static {
        try {
            privateFlagsField = ApplicationInfo.class.getDeclaredField("privateFlags");
            privateFlagsField.setAccessible(true);
        } catch (Throwable t) {
            privateFlagsField = null;
        }
    }

    public static int getPackageState(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return getAppState(context.getPackageManager()
                .getApplicationInfo(packageName, MATCH_UNINSTALLED));
    }

    public static int getAppState(ApplicationInfo appInfo) {
        // For example, a disabled app with the flag set gives 2 + 1 = 3.
        int state = 0;
        if (hasPrivateFlag(appInfo))
            state += 2;
        if (!appInfo.enabled)
            state += 1;
        return state;
    }

    // Bit 0 of privateFlags; bit 27 of the public flags when privateFlags can't be read
    private static boolean hasPrivateFlag(ApplicationInfo app) {
        if (privateFlagsField != null) {
            try {
                int pf = (int) privateFlagsField.get(app);
                // This holds exactly when bit 0 is set; for example, pf 5 gives true and pf 4
                // gives false.
                return (pf | 1) == pf;
            } catch (Throwable t) {
                return (app.flags | 0x8000000) == app.flags;
            }
        }
        return (app.flags | 0x8000000) == app.flags;
    }
}
