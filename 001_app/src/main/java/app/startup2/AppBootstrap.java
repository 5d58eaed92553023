/*
 * Runs app startup. It first caches the APK source path, then branches on App.debug. When it is
 * true, it registers event-bus listeners, sets up shortcuts, queues an idle-time check pass and
 * writes a start script. Otherwise it sets up notifications and receivers. In both cases it then
 * starts the ADB or root daemon chosen by AppSettings.getFeatureR(). The listeners move
 * IndexedAppInfo and AppInfoIndex events, filtered by their index value, onto Schedulers.io() to
 * update or remove stored management info. Subscriber errors go to ErrorReporter instead of
 * propagating.
 */
package app.startup2;

import app.control.PermissionUtils;
import app.control.UserAppLister;

import app.zenderen.ApkSignatureHelper;

import app.model3.AppInfoIndex;
import app.model3.IndexedAppInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.receiver.InstallNewAppReceiver;
import com.mirotra.icebox.service.AdbReconnectJob;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import app.data.AppInfoStore;
import app.data.ManagedAppQuery;
import app.data.AppSettings;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import java8.util.Objects;

import app.util2.SuperUserShell;
import app.util2.SafeRunner;
import app.util2.ErrorReporter;
import app.util2.ReflectUtil;
import app.util2.SdkVersion;

import moe.shizuku.manager.wireless_adb.connect.AdbSelfConnector;

import app.setup.NotificationSetup;
import app.setup.ReceiverSetup;
import app.setup.OreoSetup;
import app.setup.ShortcutSetup;

import rxutil.ActionScheduler;
import rxutil.EventBus;

import app.util.NightModeUtils;
import app.notify.BackgroundNotifier;
import app.base.AppConstants;

public class AppBootstrap {
    public static void init(Context context) {
        // Runs before the branch, so the APK path is set in both modes.
        ensurePackageInfo(context);

        boolean debugMode = App.debug;

        if (debugMode) {
            NightModeUtils.applyNightModeDefault(context);

            registerRxListeners(context);
            ShortcutSetup.init(context);
            // The idle handler runs once the main looper's queue is empty, which puts permission
            // checks and purchase sync after the rest of startup. Because runDaemonChecks returns
            // false, the handler is removed after that one run.
            Looper.myQueue().addIdleHandler(() -> runDaemonChecks(context));
            scheduleDaemonCheck(context);
        } else {
            NotificationSetup.init(context);
            ReceiverSetup.register(context);
            InstallNewAppReceiver.init(context);
        }

        // Only the two daemon engine values start anything; any other value falls through the
        // switch and no daemon is started.
        switch (AppSettings.getFeatureR()) {
            case ENGINE_ADB_DAEMON: startAdbDaemon(context); break;
            case ENGINE_ROOT_DAEMON: startRootDaemon(context); break;
        }
    }

    private static void startAdbDaemon(Context context) {
        SafeRunner.runSafely(() -> connectAdb(context));
    }

    /**
     * retry(1L) resubscribes once, so DaemonEngine.ROOT.start() can run twice. Only a second false
     * result or exception reaches ErrorReporter.
     */
    private static void startRootDaemon(Context context) {
        // start() runs on Schedulers.io(). A false result becomes IllegalStateException and is only
        // reported.
        Single.fromCallable(
                () -> isRootAvailable()
        )
                .subscribeOn(Schedulers.io())
                .doOnSuccess(b -> requireDaemonStarted(b))
                .retry(1L)
                .subscribe(b -> onDaemonStarted(b), throwable -> ErrorReporter.reportError(throwable));
    }

    private static void scheduleDaemonCheck(Context context) {
        // Writes the start script on Schedulers.io() instead of the calling thread.
        ActionScheduler.schedule(
                () -> writeStartScript(), Schedulers.io()
        );
    }

    private static void registerRxListeners(Context context) {
        // For every IndexedAppInfo event, on an io thread, notifications are refreshed when the
        // index is 1 or 3, and then the stored management info is updated.
        EventBus.getInstance()
                .eventsOf(IndexedAppInfo.class)
                .observeOn(Schedulers.io())
                .subscribe(indexedApp -> applyAppState(context, indexedApp), throwable -> ErrorReporter.reportError(throwable));
        // AppInfoIndex events with index 1 or 3 are written back to AppInfoStore. Apps without
        // management info are dropped before the switch to the io thread.
        EventBus.getInstance()
                .eventsOf(AppInfoIndex.class)
                .filter(index -> isDeferredCandidate(index))
                .map(
                        index -> index.getAppInfo()
                )
                .filter(app -> hasManagementInfo(app))
                .observeOn(Schedulers.io())
                .subscribe(
                        app -> applyAppChange(context, app), throwable -> ErrorReporter.reportError(throwable)
                );
        // Index 2 events remove the app from three places: from ManagedAppQuery (only if it has
        // management info), from AppInfoStore and from the installed-app cache.
        EventBus.getInstance()
                .eventsOf(AppInfoIndex.class)
                .filter(index -> isShortcutAction(index))
                .map(
                        index -> index.getAppInfo()
                )
                .observeOn(Schedulers.io())
                .subscribe(
                        app -> applyManagementInfo(context, app), throwable -> ErrorReporter.reportError(throwable)
                );
    }

    /**
     * Throws on the first required permission the app lacks, so later permissions are not checked.
     * An empty permission list passes.
     */
    private static void checkPermissions(Context context) {
        for (String permission : AppConstants.requiredPermissions) {
            if (!PermissionUtils.hasOwnPermission(context, permission)) {
                throw new UnsupportedOperationException(
                        "App has no permission: " + permission
                );
            }
        }
    }

    /**
     * Reads, by reflection, the ApplicationInfo field named by ApkSignatureHelper.SOURCE_DIR_KEY
     * and stores it in the static ApkSignatureHelper.apkPath. Once that holds a non-null value,
     * later calls return at once.
     */
    public static void ensurePackageInfo(Context context) {
        if (ApkSignatureHelper.apkPath != null) {
            return;
        }

        ApkSignatureHelper.apkPath = (String) ReflectUtil.forClass(ApplicationInfo.class)
                .field(ApkSignatureHelper.SOURCE_DIR_KEY)
                .ofType(String.class)
                .get(context.getApplicationInfo());
    }

    private static boolean isShortcutAction(AppInfoIndex index) {
        return index.index == 2;
    }

    private static void applyManagementInfo(Context context, AppInfo app) {
        app.getManagementInfo()
                .ifPresent(ManagedAppQuery.getInstance(context)::removeApp);
        AppInfoStore.INSTANCE.removeAppInfoAsync(context, app);
        UserAppLister.InstalledAppCache.INSTANCE.removeInfos(AppUIDInfo.from(app));
    }

    /**
     * Index values 1 and 3 both trigger the refresh. Every other index goes straight to the
     * management info update.
     */
    private static void applyAppState(Context context, IndexedAppInfo indexedApp) {
        switch (indexedApp.index) {
            case 1:
            case 3:
                BackgroundNotifier.refreshNotificationAll(context);
                break;
        }

        AppInfoStore.INSTANCE.updateManagementInfo(context, indexedApp.getAppInfo());
    }

    private static boolean isDeferredCandidate(AppInfoIndex index) {
        return index.index == 3 || index.index == 1;
    }

    private static boolean hasManagementInfo(AppInfo a) {
        return a.getManagementInfo().isPresent();
    }

    private static void applyAppChange(Context context, AppInfo app) {
        AppInfoStore.INSTANCE.updateManagementInfo(context, app);
    }

    /**
     * Runs as the one-shot idle handler. A missing permission throws out of it before any later
     * step runs. OreoSetup is applied only on API 26 or higher. PurchaseSync.init must precede
     * maybeSync so its listeners exist before a sync can start.
     */
    private static boolean runDaemonChecks(Context context) {
        checkPermissions(context);
        if (SdkVersion.isSdkAtLeast(26)) {
            OreoSetup.init(context);
        }

        if (InstallNewAppReceiver.isPending(context)) {
            InstallNewAppReceiver.handlePending(context);
        }

        PurchaseSync.init(context);
        PurchaseSync.maybeSync(context);

        return false;
    }

    /**
     * Writes each line of DaemonEngine.getStartScript(false) to start.sh in the app's external
     * files directory, then makes the file world-readable through the root shell. Any failure,
     * including a null directory caught by requireNonNull, is rethrown unchecked and leaves the
     * scheduled action.
     */
    private static void writeStartScript() {
        try {
            File start = App.getInstance2().getExternalFilesDir(null);
            Objects.requireNonNull(start);
            start.mkdirs();

            File fStart = new File(start.getAbsolutePath() + "/start.sh");

            try (PrintWriter pw = new PrintWriter(fStart)) {
                DaemonEngine.getStartScript(false).forEach(pw::println);
            }

            SuperUserShell.INSTANCE.runShellCommand("chmod a+r " + fStart.getAbsolutePath());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs on the main thread one second after start(). If the ADB daemon is already running it
     * does nothing.
     */
    private static void reconnectAdb(Context context, Long time) {
        if (DaemonEngine.ADB.isRunning()) {
            return;
        }

        // With an ADB key stored a reconnect job is scheduled. Otherwise the start is recorded as
        // failed.
        if (AdbSelfConnector.isKeyStored(context)) {
            AdbReconnectJob.schedule(context);
        } else {
            DaemonEngine.ADB.onStartFailed();
        }
    }

    /**
     * start() runs on the caller's thread. The one-second timer gives it time before reconnectAdb
     * checks whether it is running.
     */
    private static void connectAdb(Context activity) {
        DaemonEngine.ADB.start();
        Maybe.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> reconnectAdb(activity, time), throwable -> ErrorReporter.reportError(throwable));
    }

    /**
     * Returns a boxed Boolean because it is the value of the Single in startRootDaemon.
     */
    private static Boolean isRootAvailable() {
        return DaemonEngine.ROOT.start().refresh().isAvailable();
    }

    private static void requireDaemonStarted(Boolean b) {
        if (!b) {
            throw new IllegalStateException("Daemon start failure!");
        }
    }

    /**
     * A success needs no action; failures are handled by the error consumer.
     */
    private static void onDaemonStarted(Boolean b) {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
