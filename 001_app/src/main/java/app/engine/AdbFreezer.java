/*
 * Freezes, unfreezes and launches apps through the ADB daemon engine, handling each app on an io
 * thread. Daemon failures go to ErrorReporter first. When AppEnabler sees a security exception,
 * the user gets an error dialog, and on Q and later from a non-Activity context also a
 * notification; on freeze this happens only if disableApp fails. Any other exception stops the
 * daemon. The notification, its channel and the dialog buttons share one notification id and one
 * channel id string.
 */
package app.engine;

import app.control.AppEnabler;
import app.control.FreezeErrorHandler;

import app.data.ThemeManager;

import app.notify.Initializer;
import app.notify.NotificationChannels;

import app.util2.ErrorReporter;
import app.util2.PendingIntentFlags;
import app.util2.SdkVersion;

import rxutil.RetryWithDelay;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.stream.StreamSupport;

public class AdbFreezer implements FreezeEngine {
    private final PackageManager packageManager;

    public AdbFreezer(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // Each app's exceptions are caught inside unfreezeViaAdb, so ErrorReporter here sees only
        // failures outside that method.
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(appUIDInfo -> unfreezeViaAdb(context, appUIDInfo),
                        ErrorReporter::reportError);
    }

    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // adbUnfreezeThenLaunch runs on an io thread and its result arrives on the main thread.
        // Exceptions from the unfreeze step are caught inside it, so only startApp failures or
        // non-Exception throwables reach retryWhen. Each retry repeats the unfreeze step before
        // launching again, and only a final error reaches FreezeErrorHandler.
        Observable.fromCallable(() -> adbUnfreezeThenLaunch(info, context, intent))
                .retryWhen(new RetryWithDelay(3, 320))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Integer -> ignoreResult(Integer),
                        e -> reportError(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // freezeViaAdb catches its own exceptions, so one app's failure does not stop the apps
        // after it in the array.
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(appUIDInfo -> freezeViaAdb(context, appUIDInfo),
                        ErrorReporter::reportError);
    }

    @Override
    public void startApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // A caller's intent is used unchanged. Without one, a MAIN intent aimed at the component
        // chosen by getLaunchComponent is built, and the start goes through the daemon as the
        // app's userHash rather than through this context.
        Intent launchIntent = intent == null
                ? new Intent("android.intent.action.MAIN")
                .setComponent(getLaunchComponent(ContextCompat.getSystemService(context, LauncherApps.class), info)) : intent;
        DaemonEngine.ADB.startAsUser(info.userHash, launchIntent);
    }

    private void unfreezeViaAdb(Context context, AppUIDInfo info) {
        try {
            // setDefrosted(info, true) is sent only when AppEnabler reports the app as not enabled
            // for the ADB daemon. Otherwise nothing is sent.
            if (!AppEnabler.INSTANCE.enableApp(DaemonEngine.ADB, info)) {
                DaemonEngine.ADB.setDefrosted(info, true);
            }
        } catch (Exception e) {
            handleAdbFailure(context, e, info);
        }
    }

    private void freezeViaAdb(Context context, AppUIDInfo info) {
        try {
            // There is no isEnabled check here, so setDefrosted(info, false) is always sent.
            DaemonEngine.ADB.setDefrosted(info, false);
        } catch (Exception e) {
            handleAdbFailureWithFallback(context, e, info);
        }
    }

    private void showErrorNotification(Context context) {
        // The dialog is always shown. The builder is built a second time only to get the intent
        // for the notification's tap, so tapping the notification opens the same dialog.
        buildErrorDialog(context).show();
        // From an Activity context, or below Q, the dialog alone is used.
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.Q)
                && !(context instanceof Activity)) {
            createErrorChannel(context);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 2131296673,
                    buildErrorDialog(context).buildIntent(),
                    PendingIntentFlags.FLAGS);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "error_notification_channel")
                    .setContentTitle(context.getString(R.string.error_notification))
                    .setContentText(context.getString(R.string.error_usb_debug))
                    .setOngoing(true)
                    .setPriority(1)
                    .setSmallIcon(R.drawable.ic_error)
                    .setColor(ThemeManager.getAccentColor(context))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // Without the POST_NOTIFICATIONS grant the notification is skipped with no message,
            // and only the dialog remains.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
                    == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(context)
                        .notify(R.id.activate_adb_daemon_notification_id, builder.build());
            }
        }
    }

    private DialogActivity.Builder buildErrorDialog(Context context) {
        // Both buttons cancel the notification by the same id, so answering the dialog also clears
        // a notification posted for the same error.
        return new DialogActivity.Builder(context)
                .setTitle(R.string.error_notification)
                .setMessage(R.string.error_usb_debug)
                .setPositiveButton(R.string.go_check, AdbFreezer::openDeveloperSettings)
                .setNegativeButton(android.R.string.cancel, AdbFreezer::dismissErrorNotification);
    }

    @RequiresApi
    private void createErrorChannel(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The early return keeps repeated errors from recreating the channel.
        // Initializer.initialize and createNotificationChannel run only when the channel is
        // missing.
        if (StreamSupport.stream(manager.getNotificationChannels())
                .anyMatch(AdbFreezer::isErrorChannel)) {
            return;
        }
        Initializer.initialize();
        manager.createNotificationChannel(NotificationChannels.createChannel(
                "error_notification_channel",
                context.getString(android.R.string.dialog_alert_title),
                NotificationManagerCompat.IMPORTANCE_HIGH));
    }

    private static void openDeveloperSettings() {
        NotificationManagerCompat.from(App.getInstance2())
                .cancel(R.id.activate_adb_daemon_notification_id);
        // The application instance is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed. If the
        // developer settings screen cannot be started, the general settings screen is opened
        // instead.
        try {
            App.getInstance2().startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            App.getInstance2().startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static void dismissErrorNotification() {
        NotificationManagerCompat.from(App.getInstance2())
                .cancel(R.id.activate_adb_daemon_notification_id);
    }

    private static boolean isErrorChannel(NotificationChannel channel) {
        return TextUtils.equals(channel.getId(), "error_notification_channel");
    }

    /**
     * Same unfreeze step as unfreezeViaAdb, but startApp still runs after a handled unfreeze
     * failure. The 0 only gives fromCallable a value.
     */
    private Integer adbUnfreezeThenLaunch(AppUIDInfo info, Context context, Intent intent) {
        try {
            if (!AppEnabler.INSTANCE.enableApp(DaemonEngine.ADB, info)) {
                DaemonEngine.ADB.setDefrosted(info, true);
            }
        } catch (Exception e) {
            handleAdbFailure(context, e, info);
        }
        startApp(context, info, intent);
        return 0;
    }

    private static void ignoreResult(Integer Integer) {
    }

    private static void reportError(Context context, AppUIDInfo info, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, info, e);
    }

    /**
     * Unfreeze paths: a SecurityException brings up the error dialog or notification, and any
     * other exception stops the ADB daemon.
     */
    private void handleAdbFailure(Context context, Exception e, AppUIDInfo info) {
        ErrorReporter.reportError(e);
        if (AppEnabler.isSecurityException(e)) {
            showErrorNotification(context);
        } else {
            DaemonEngine.ADB.stopDaemon();
        }
    }

    /**
     * Freeze path: on a SecurityException, the error is shown only when AppEnabler.disableApp with
     * the ADB engine returns false.
     */
    private void handleAdbFailureWithFallback(Context context, Exception e, AppUIDInfo info) {
        ErrorReporter.reportError(e);
        if (AppEnabler.isSecurityException(e)) {
            if (!AppEnabler.INSTANCE.disableApp(context, DaemonEngine.ADB, info)) {
                showErrorNotification(context);
            }
        } else {
            DaemonEngine.ADB.stopDaemon();
        }
    }
}
