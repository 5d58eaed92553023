package app.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppInfo;

/**
 * icebox:// links handled by the app itself, and plain links opened outside it.
 */
public class DeepLinks {

    public static void openUrl(Context context, String url) {
        LinkOpener.openUrl(context, url);
    }

    /**
     * icebox://run/&lt;package&gt;?user=&lt;user hash&gt;, with the shortcut's own intent, if any,
     * as its intent URI in "intent".
     */
    public static Uri buildRunAppUri(AppInfo appInfo, @Nullable Intent intent) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("icebox")
                .authority("run")
                .appendPath(appInfo.getPackageName())
                .appendQueryParameter("user", String.valueOf(appInfo.getUserHashCode()));
        if (intent != null) {
            builder.appendQueryParameter("intent", intent.toUri(Intent.URI_INTENT_SCHEME));
        }
        return builder.build();
    }
}
