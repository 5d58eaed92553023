/*
 * handleLaunchFailure is the entry point: it reports the throwable, then tests the failure causes
 * in a fixed order and shows one message. Every hint goes through showMessage into
 * showErrorDialog, which picks a dialog or a toast from SDK level and context type. The dialog's
 * positive button opens the FAQ.
 */
package app.control;

import app.util.ToastUtils;
import app.state.BaseStateProvider;
import app.data.AppSettings;
import app.util2.SdkVersion;
import app.util2.ErrorReporter;
import app.util2.BitMaskUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;

import androidx.annotation.StringRes;

import com.mirotra.icebox.App;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.activity.FaqActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import java8.util.Optional;

/**
 * Turns a failed launch into a message chosen from app existence, launcher icon, engine state and
 * frozen state.
 */
public class FreezeErrorHandler {
    /**
     * Unlike the other engine hints, this shows no message and starts the ADB daemon engine.
     */
    private static void startAdbDaemon(Context c) {
        DaemonEngine.ADB.start();
    }

    private static void showBreventHint(Context c) {
        showMessage(c, 2131821413);
    }

    private static void showDpmHint(Context c) {
        showMessage(c, 2131821440);
    }

    private static void showEngineHint(Context c, AppInfo ai) {
        // Engine values without a case here show nothing.
        switch (AppSettings.getFreezeEngine()) {
            case ENGINE_DPM:
                showDpmHint(c);
                break;
            case ENGINE_ISLAND:
                showIslandHint(c);
                break;
            case ENGINE_BREVENT:
                showBreventHint(c);
                break;
            case ENGINE_SHIZUKU:
                showShizukuHint(c);
                break;
            case ENGINE_ADB_DAEMON:
                startAdbDaemon(c);
                break;
            case ENGINE_WEB1N:
                showWeb1nHint(c);
                break;
        }
    }

    private static void showIslandHint(Context c) {
        showMessage(c, 2131820912);
    }

    private static void showShizukuHint(Context c) {
        showMessage(c, 2131821472);
    }

    private static void showWeb1nHint(Context c) {
        showMessage(c, 2131820917);
    }

    public static void handleLaunchFailure(Context context, AppUIDInfo uidInfo, Throwable throwable) {
        ErrorReporter.reportError(throwable);

        // check if app exists
        Optional<AppInfo> aiWrapper = AppInfo.fromNullable(
                context.getPackageManager(), uidInfo, false);
        if (!aiWrapper.isPresent()) {
            showMessage(context, 2131820913);
            return;
        }

        // show detail
        if (!aiWrapper.get().hasLauncherIcon()) {
            // setPackage confines the app-info intent to this app, so its own activity handles it
            // instead of the system screen.
            Intent disableIntent = new Intent(Intent.ACTION_SHOW_APP_INFO)
                    .setPackage(context.getPackageName())
                    .putExtra(Intent.EXTRA_TITLE, context.getString(2131821212))
                    .putExtra("com.mirotra.icebox.EXTRA_CAN_LAUNCH", false)
                    .putExtra(Intent.EXTRA_PACKAGE_NAME, uidInfo.packageName);
            // EXTRA_USER is set only from N, where UserHandle.of exists.
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
                disableIntent.putExtra(Intent.EXTRA_USER, UserHandle.of(uidInfo.userHash));
            }
            // start activity
            if (!(context instanceof Activity)) {
                disableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(disableIntent);
        }

        // The state is tested against bit masks 2 and 1 below; the order of the branches decides
        // which message wins.
        int appState = BaseStateProvider.getAppState(aiWrapper.get().ai);

        // The first matching branch wins: restricted engine with mask 2, then special engine with
        // mask 1, then frozen, else the generic message. For example, a frozen app under an engine
        // that is neither restricted nor special gets the engine hint.
        if (EngineManager.isRestrictedEngine(context)
                && BitMaskUtil.isMaskCovered(appState, 2)
        ) {
            showMessage(context, 2131820915);

        } else if (EngineManager.isSpecialEngine(context)
                && BitMaskUtil.isMaskCovered(appState, 1)
        ) {
            showMessage(context, 2131820914);

        } else if (aiWrapper.get().isFrozen()) {
            showEngineHint(context, aiWrapper.get());

        } else {
            showMessage(context, 2131820911);

        }
    }

    /**
     * Uses the application instance, since the button callback has no context of its own.
     */
    private static void openFaq() {
        FaqActivity.launch(App.getInstance2());
    }

    private static void noop() {
    }

    private static void showMessage(Context context, @StringRes int message) {
        String m = context.getString(message);
        showErrorDialog(context, m);
    }

    private static void showErrorDialog(Context context, String message) {
        // A dialog is used below Android Q for any context, and on Q or later only for an Activity
        // context; a service on Q gets a toast instead.
        boolean requiredConfirm = !SdkVersion.isSdkAtLeast(Build.VERSION_CODES.Q)
                || context instanceof Activity;
        if (requiredConfirm) {
            String title = AppSettings.getFreezeEngine().getDisplayName(context);
            // The formatted message combines the current engine's display name with the specific
            // hint.
            String m = context.getString(2131820918, title, message);
            new DialogActivity.Builder(context)
                    .setTitle(2131820916)
                    .setMessage(m)
                    .setNegativeButton(2131820630, FreezeErrorHandler::noop)
                    .setPositiveButton(2131820652, FreezeErrorHandler::openFaq)
                    .show();
        } else {
            // The toast puts the title string on one line and the message on the next.
            ToastUtils.showToast(context, context.getString(2131820916) + "\n" + message);
        }
    }
}
