/*
 * Decides whether an SDK caller may act by checking that the package which created the
 * PendingIntent it sends under the "authorize" key holds the SDK permission. Intents and Bundles
 * are unwrapped to that PendingIntent and handed to isAuthorized. checkAuth turns a refusal into
 * an exception and logs calls that pass. The creator-package getters only report who sent the
 * PendingIntent and check nothing.
 */
package R;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mirotra.icebox.model.AppUIDInfo;

import java8.util.Optional;

public class SdkAuthorization {
    /**
     * The package comes from the PendingIntent's getCreatorPackage, not from a name written into
     * the request. A null PendingIntent is refused.
     */
    public static boolean isAuthorized(Context context, PendingIntent pendingIntent) {
        if (pendingIntent == null) return false;
        return context.getPackageManager().checkPermission(
                "com.mirotra.icebox.SDK", pendingIntent.getCreatorPackage())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The providers' check: a caller without the SDK permission gets a SecurityException; each
     * authorized call is logged.
     */
    public static void checkAuth(Context context, PendingIntent pendingIntent, AppUIDInfo caller, String method) {
        if (!isAuthorized(context, pendingIntent))
            throw new SecurityException(caller + " does not hold com.mirotra.icebox.SDK");
        // Reached only after the check passes, so refused calls are never logged.
        SdkLogger.INSTANCE.logUsage(caller, method);
    }

    public static boolean isAuthorizedIntent(Context context, Intent intent) {
        if (intent == null) return false;
        // A missing "authorize" extra yields null, which isAuthorized refuses.
        return isAuthorized(context, (PendingIntent) intent.getParcelableExtra("authorize"));
    }

    public static boolean isAuthorizedBundle(Context context, Bundle bundle) {
        if (bundle == null) return false;
        return isAuthorized(context, (PendingIntent) bundle.getParcelable("authorize"));
    }

    public static String getCreatorPackageFromIntent(Intent intent) {
        // Each map step turns a null into an empty Optional, so a null intent, an absent extra or
        // a null creator package all give null.
        return Optional.ofNullable(intent)
                .map(SdkAuthorization::getAuthorizeExtra)
                .map(PendingIntent.class::cast)
                .map(PendingIntent::getCreatorPackage)
                .orElse(null);
    }

    public static String getCreatorPackageFromBundle(Bundle bundle) {
        return Optional.ofNullable(bundle)
                .map(SdkAuthorization::getAuthorizeBundleExtra)
                .map(PendingIntent.class::cast)
                .map(PendingIntent::getCreatorPackage)
                .orElse(null);
    }

    private static Object getAuthorizeExtra(Intent intent) {
        return intent.getParcelableExtra("authorize");
    }

    private static Object getAuthorizeBundleExtra(Bundle bundle) {
        return bundle.getParcelable("authorize");
    }
}
