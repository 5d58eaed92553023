/*
 * Blocks uninstalling the current default launcher: a true result means the protected-app dialog
 * was shown in place of the uninstall.
 */
package app.control;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;

import ui.LifecycleDialogBuilder;

public class AppUninstallDialog {

    /**
     * Home package is resolved lazily on the first check and reset after a match, so the next
     * check resolves the launcher again.
     */
    private static String cachedPackageName = null;

    @UiThread
    public static boolean showProtectedDialog(Activity activity, AppInfo app) {
        if (cachedPackageName == null)
            cachedPackageName = DeviceInfo.getHomePackageName(activity.getApplicationContext());
        if (TextUtils.equals(app.getPackageName(), cachedPackageName)) {
            new LifecycleDialogBuilder(activity)
                    .setTitle(R.string.label_oops)
                    .setMessage(R.string.message_cannot_uninstall_protected)
                    .setPositiveButton(R.string.alert_ok, null)
                    .show();
            cachedPackageName = null;
            return true;
        }
        return false;
    }

}
