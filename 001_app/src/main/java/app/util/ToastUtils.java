/*
 * Shows short toasts on the main thread when called from any thread, dropping empty text and any
 * repeat of the same text within three seconds of the last time it was shown.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import rxutil.ActionScheduler;

public class ToastUtils {

    /**
     * Gains one entry for each distinct message and is never cleared.
     */
    private static final Map<String, Long> lastShown = new HashMap<>();

    private static void showToastNow(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Synchronized because callers can be on any thread. The time is stored only when a toast is
     * allowed, so text repeated every 2 s shows at 0, 4 and 8 s, and a repeat exactly 3000 ms
     * later is dropped.
     */
    private static synchronized boolean shouldShow(String info) {
        long now = System.currentTimeMillis();
        Long last = lastShown.get(info);
        if (last == null || now - last > 3_000) {
            lastShown.put(info, now);
            return true;
        }
        return false;
    }

    public static void showToastRes(Context context, @StringRes int infoId) {
        showToast(context, context.getString(infoId));
    }

    public static void showToast(Context context, String info) {
        // Null or empty text is ignored and not recorded.
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (shouldShow(info)) {
            ActionScheduler.schedule(() -> showToastNow(context, info),
                    AndroidSchedulers.mainThread());
        }
    }

}
