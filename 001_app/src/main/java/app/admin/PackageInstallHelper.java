/*
 * Runs package installs and uninstalls through PackageInstaller and exposes each as a
 * Single<Boolean>. Each operation makes up a unique broadcast action, registers a one-shot result
 * receiver for it, then hands the installer an IntentSender for that action; the receiver later
 * completes the Single with whether the status was success. No work starts until the Single is
 * subscribed, which DevicePolicyUtils does with blockingGet.
 */
package app.admin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util2.PendingIntentFlags;
import app.util2.SdkVersion;

public class PackageInstallHelper {

    /**
     * The request code keeps PendingIntents of different operations apart; on Android 12 and
     * later, FLAG_UPDATE_CURRENT makes one that matches in action and code be reused with its
     * extras replaced.
     */
    private static IntentSender createStatusIntentSender(Context context, int sessionId, String action) {
        // The installer fills the status into the intent, which an immutable PendingIntent (from
        // Android 12) would drop; a mutable one must name its target, this app.
        return PendingIntent.getBroadcast(context, sessionId, new Intent(action).setPackage(context.getPackageName()),
                SdkVersion.isSdkAtLeast(Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntentFlags.FLAGS).getIntentSender();
    }

    public static Single<Boolean> installApk(Context context, InputStream inputStream, @Nullable String pkg) {
        return Single.create(single ->
                doInstall(context, pkg, inputStream, single));
    }

    private static void doInstall(Context context, @Nullable String pkg, InputStream inputStream, SingleEmitter emitter) throws IOException {
        // The current time in milliseconds makes the action, and so the receiver's filter,
        // specific to this install.
        String action = "icebox_install_" + System.currentTimeMillis();
        Context appContext = context.getApplicationContext();
        // Registered before commit so the result broadcast cannot arrive unheard.
        // From Android 14 a receiver registered at run time must say whether others may reach it.
        InstallResultReceiver receiver = new InstallResultReceiver(appContext, emitter);
        ContextCompat.registerReceiver(appContext, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);

        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();

        PackageInstaller.Session session = null;
        try {
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // Naming the package is optional; when given, the session is tied to that package
            // name.
            if (!TextUtils.isEmpty(pkg)) params.setAppPackageName(pkg);
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);

            // apk data
            OutputStream outputStream = session.openWrite(action, 0, -1);
            try {
                byte[] buf = new byte[65536];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                // fsync makes the written bytes durable before commit reads them.
                session.fsync(outputStream);
            } finally {
                // Both streams are closed even if copying fails, so the caller's input stream is
                // consumed and closed here in every case.
                inputStream.close();
                outputStream.close();
            }

            session.commit(createStatusIntentSender(appContext, sessionId, action));
        } catch (IOException | RuntimeException e) {
            // No broadcast follows a failure before commit, so the receiver is removed here and
            // the session abandoned; the rethrow reaches the subscriber as an error through
            // Single.create. If createSession itself throws, session is still null and only the
            // receiver is removed.
            appContext.unregisterReceiver(receiver);
            if (session != null) session.abandon();
            throw e;
        } finally {
            // Closing this handle releases the local session object and does not cancel an install
            // that was already committed.
            if (session != null) session.close();
        }
    }

    private static void doUninstall(Context context, String pkg, SingleEmitter emitter) {
        String action = "icebox_uninstall_" + System.currentTimeMillis();
        Context appContext = context.getApplicationContext();
        ContextCompat.registerReceiver(appContext, new UninstallResultReceiver(appContext, pkg, emitter), new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);

        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
        // There is no session id here, so the action's hash code serves as the request code.
        installer.uninstall(pkg, createStatusIntentSender(appContext, action.hashCode(), action));
    }

    public static Single<Boolean> uninstallApp(Context context, String pkg) {
        return Single.create(emitter ->
                doUninstall(context, pkg, emitter));
    }
}
