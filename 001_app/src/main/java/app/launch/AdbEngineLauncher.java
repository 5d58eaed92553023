/*
 * Chooses a working engine by probing in a fixed order: device policy, Island, root via su, the
 * ADB daemon, then Shizuku. Each probe runs on an IO thread through runWithTimeout, and the first
 * one that returns true has its engine started on the main thread. If every probe fails, Android
 * 11 and above opens wireless ADB pairing; older versions show a dialog with help links.
 */
package app.launch;

import app.control.EngineManager;

import static engine.item.EngineManager.startEngine;
import app.control.LinkOpener;
import app.control.LinkSpanHelper;

import android.net.Uri;
import android.os.Build;

import app.base2.BaseLifecycleActivity;

import com.mirotra.icebox.R;
import com.mirotra.icebox.utils.daemon.DaemonEngine;
import com.mirotra.shizuku.ShizukuHelper;

import ui.LifecycleDialogBuilder;


import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import java8.util.Objects;

import app.util2.ErrorReporter;
import app.util2.SdkVersion;
import app.util2.SuperUserShell;

import moe.shizuku.manager.wireless_adb.component.AdbParingSetupActivity;

import rxutil.ActionScheduler;

public class AdbEngineLauncher {
    private static boolean tryDpmEngine(BaseLifecycleActivity activity) {
        return runWithTimeout(() -> isDpmAvailable(activity));
    }

    private static boolean tryIslandEngine(BaseLifecycleActivity activity) {
        return runWithTimeout(() -> isIslandAvailable(activity));
    }

    private static boolean tryRootServiceEngine() {
        return runWithTimeout(SuperUserShell.INSTANCE::detectSuName);
    }

    private static boolean tryShizukuEngine(BaseLifecycleActivity activity) {
        return runWithTimeout(() -> isShizukuAvailable(activity));
    }

    private static boolean tryAdbDaemonEngine() {
        return runWithTimeout(() -> isAdbDaemonAvailable());
    }

    /**
     * Blocks the calling thread while probes run, up to six seconds each; a later probe runs only
     * after every earlier one returned false.
     */
    public static void startBestEngine(BaseLifecycleActivity activity) {
        if (tryDpmEngine(activity)) {
            applyEngineAsync(activity, EngineManager.Engine.ENGINE_DPM);
        } else if (tryIslandEngine(activity)) {
            applyEngineAsync(activity, EngineManager.Engine.ENGINE_ISLAND);
        } else if (tryRootServiceEngine()) {
            applyEngineAsync(activity, EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL);
        } else if (tryAdbDaemonEngine()) {
            applyEngineAsync(activity, EngineManager.Engine.ENGINE_ADB_DAEMON);
        } else if (tryShizukuEngine(activity)) {
            applyEngineAsync(activity, EngineManager.Engine.ENGINE_SHIZUKU);
        } else {
            // Pairing is scheduled on the main thread because it starts an activity or shows a
            // dialog.
            ActionScheduler.schedule(() -> startPairing(activity), AndroidSchedulers.mainThread());
        }
    }

    private static boolean isDpmAvailable(BaseLifecycleActivity activity) {
        return EngineManager.isDpmAvailable(activity.getApplicationContext());
    }

    private static boolean isIslandAvailable(BaseLifecycleActivity activity) {
        return EngineManager.isIslandAvailable(activity.getApplicationContext());
    }

    private static boolean isShizukuAvailable(BaseLifecycleActivity activity) {
        // Requires the Shizuku API permission to be defined, then waits for the first value of
        // observeResume and reads it as the answer.
        return ShizukuHelper.isApiPermissionDefined(activity.getApplicationContext()) &&
                (Boolean) ShizukuHelper.observeResume(activity).blockingFirst();
    }

    private static boolean isAdbDaemonAvailable() {
        DaemonEngine state = DaemonEngine.ADB;
        // refresh runs first so isAvailable reports the current daemon state.
        state.refresh();
        return state.isAvailable();
    }

    private static void showPairingHint(BaseLifecycleActivity activity, Uri uri) {
        // A null authority becomes empty and, like any authority other than doc, qr or pc, opens
        // nothing.
        switch (Objects.requireNonNullElse(uri.getAuthority(), "")) {
            case "doc": {
                LinkOpener.openUrl(activity, activity.getString(R.string.faq_url));
                break;
            }
            case "qr": {
                LinkOpener.openUrl(activity, activity.getString(R.string.url_shizuku_manager));
                break;
            }
            case "pc": {
                LinkOpener.openUrl(activity, activity.getString(R.string.url_shizuku_user));
                break;
            }
        }
    }

    private static void startPairing(BaseLifecycleActivity activity) {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.R)) {
            // The pairing screen replaces this activity, which is then finished.
            activity.startActivity(AdbParingSetupActivity.Companion.createIntent(activity));
            activity.finish();
        } else {
            // The dialog message is linkified, so tapping a link hands its Uri to showPairingHint.
            LinkSpanHelper.linkifyDialogMessage(new LifecycleDialogBuilder(activity).setTitle(R.string.msg_enable_adb)
                            .setMessage(R.string.msg_type_hint)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    , uri -> showPairingHint(activity, uri));
        }
    }

    private static boolean runWithTimeout(BooleanTask task) {
        // An exception, or no result within six seconds, is reported and counted as false, so a
        // failing probe moves the search on to the next engine.
        return Single.fromCallable(task::run)
                .subscribeOn(Schedulers.io())
                .timeout(6, TimeUnit.SECONDS)
                .doOnError(ErrorReporter::reportError)
                .onErrorReturn(e -> false)
                .blockingGet();
    }

    private static void applyEngine(BaseLifecycleActivity activity, EngineManager.Engine engine) {
        // startEngine is the static import from engine.item.EngineManager, while the Engine values
        // come from app.control.EngineManager.
        startEngine(activity, engine);
    }

    private static void applyEngineAsync(BaseLifecycleActivity activity, EngineManager.Engine engine) {
        ActionScheduler.schedule(() -> applyEngine(activity, engine), AndroidSchedulers.mainThread());
    }

    interface BooleanTask {
        boolean run();
    }

}
