package app.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util2.ErrorReporter;

/**
 * Opens links outside the app: web pages in the browser and market ids in the app store.
 */
public class LinkOpener {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Meant for a Custom Tab; the browser library is not in the build, so the page opens in the
     * default browser like openUrl.
     */
    public static void openCustomTab(Context context, String url) {
        openUrl(context, url);
    }

    public static void openMarket(Context context, String packageName) {
        openUrl(context, "market://details?id=" + packageName);
    }
}
