package app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.DialogActivity;

public abstract class LauncherGuardActivity extends AppCompatActivity {

    private static String[] blockedLaunchers = {
            "com.microsoft.launcher",
    };

    public static boolean allowCaller(AppCompatActivity activity) {
        return ! isBlockedLauncher(activity);
    }

    /**
     * Only the first entry of blockedLaunchers is checked. getCallingPackage() is null when the
     * activity was not started for a result, and null never matches.
     */
    private static boolean isBlockedLauncher(AppCompatActivity activity) {
        String launcherName = activity.getCallingPackage();
        if (TextUtils.equals(blockedLaunchers[0], launcherName)) {
            new DialogActivity.Builder(activity)
                    .setTitle(R.string.dialog_restriction_ofa_title)
                    .setMessage(R.string.dialog_restriction_ofa_message)
                    .setPositiveButton(android.R.string.ok, LauncherGuardActivity::onBlockedDismissed)
                    .show();
            // The caller receives RESULT_CANCELED before finish(). Returning true keeps onAllowed
            // from running.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return true;
        }
        return false;
    }

    private static void onBlockedDismissed() {
        // no-op
    }

    public abstract void onAllowed();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAllowed runs only after super.onCreate, and only when the caller is not blocked.
        if (allowCaller(this)) {
            onAllowed();
        }
    }
}
