/*
 * Installs an APK read from a content Uri, or uninstalls a package, through the platform
 * PackageInstaller, and blocks the calling thread until the result broadcast arrives. Each call
 * registers a one-shot receiver for an action string built from this app's package name and the
 * current time. It then hands PackageInstaller an IntentSender that broadcasts that action back
 * into this app. The receiver stores whether EXTRA_STATUS equals STATUS_SUCCESS, then sets a
 * received flag and notifies under the lock of the result object, while the caller waits on that
 * lock until the flag is set. The receiver is registered without a Handler, so it runs on the main
 * thread, and calling either method there would wait forever.
 */
package app.install;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public class PackageInstallHelper {
    /**
     * Wraps a broadcast Intent limited to this app's package in a PendingIntent; the request code
     * keeps PendingIntents for different calls apart, and FLAG_MUTABLE lets the installer add its
     * status extras.
     */
    private static IntentSender createCallbackIntentSender(Context context,
                                                           int uninstallId, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, uninstallId,
                intent, PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    /**
     * Streams the Uri's bytes into a new full-install session, commits it, then waits; returns
     * true only on STATUS_SUCCESS and false if the wait is interrupted, while an IOException or
     * RuntimeException during write or commit abandons the session and is rethrown.
     */
    public static boolean installPackage(Context context,
                                         Uri packageURI, @Nullable String targetPackageName) throws IOException {
        try (InputStream packageInputStream = context.getContentResolver().openInputStream(packageURI)) {
            final AtomicBoolean returnObject = new AtomicBoolean();
            // The same string serves as the broadcast filter and, below, as the name of the APK
            // entry written into the session.
            final String CALLBACK_ACTION_NAME = context.getPackageName() + "_install_" + System.currentTimeMillis();
            // Registration and both unregister paths use this one context, because
            // unregisterReceiver must be called on the context that registered.
            final Context appContext = context.getApplicationContext();
            final AtomicBoolean received = new AtomicBoolean();
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first makes the receiver handle a single result.
                    appContext.unregisterReceiver(this);
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                            PackageInstaller.STATUS_FAILURE);
                    String extraMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                    String extraPackage = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                    // A missing status extra falls back to STATUS_FAILURE, so the method then
                    // returns false.
                    returnObject.set(status == PackageInstaller.STATUS_SUCCESS);
                    // Setting received under the lock before notify means a broadcast that arrives
                    // before the caller starts waiting is not lost: the wait loop sees the flag
                    // and skips wait.
                    synchronized (returnObject) {
                        received.set(true);
                        returnObject.notify();
                    }
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(CALLBACK_ACTION_NAME));

            PackageInstaller packageInstaller = appContext.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);

            // TextUtils.isEmpty covers both null and empty, so only a real name is set on the
            // session.
            if (!TextUtils.isEmpty(targetPackageName)) {
                sessionParams.setAppPackageName(targetPackageName);
            }

            final int sessionId;
            sessionId = packageInstaller.createSession(sessionParams);

            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            try {
                String name = CALLBACK_ACTION_NAME;
                // A size of -1 tells openWrite the length is unknown.
                long sizeBytes = -1;

                try (OutputStream packageInSession = session.openWrite(name, 0, sizeBytes)) {
                    // copy data from InPackage to packageInSession
                    byte[] buffer = new byte[64 * 1024];
                    int c;
                    // Copies in 64 KiB chunks until read returns -1 at end of stream.
                    while ((c = packageInputStream.read(buffer)) != -1) {
                        packageInSession.write(buffer, 0, c);
                    }

                    // flush OutPackage
                    session.fsync(packageInSession);
                    packageInSession.close();
                }

                // The session id doubles as the PendingIntent request code.
                IntentSender statusReceiver = createCallbackIntentSender(appContext, sessionId, CALLBACK_ACTION_NAME);
                // commit returns at once; the outcome arrives later as the broadcast.
                session.commit(statusReceiver);
            } catch (IOException | RuntimeException e) {
                // No broadcast will follow a failed commit, so the partial session is dropped and
                // the receiver removed here.
                session.abandon();
                appContext.unregisterReceiver(receiver);
                throw e;
            } finally {
                // Closes only this handle; a committed session keeps running in the system.
                session.close();
            }
            synchronized (returnObject) {
                try {
                    // The loop re-checks the flag after each wakeup, guarding against spurious
                    // wakeups.
                    while (!received.get()) {
                        returnObject.wait(); // 等待接受 broadcast 之后返回
                    }
                    return returnObject.get();
                } catch (InterruptedException e) {
                    // The install may still complete after an interrupt, yet the result reported
                    // is false.
                    return false;
                }
            }
        }
    }

    /**
     * Same wait-for-broadcast pattern as installPackage but with no session; returns true only on
     * STATUS_SUCCESS and false on interrupt.
     */
    @SuppressLint("MissingPermission")
    public static boolean uninstallPackage(Context context, String packageName) {
        final AtomicBoolean returnObject = new AtomicBoolean();
        final AtomicBoolean received = new AtomicBoolean();
        final String CALLBACK_ACTION_NAME = context.getPackageName() + "_uninstall_" + System.currentTimeMillis();
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                appContext.unregisterReceiver(this);
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                        PackageInstaller.STATUS_FAILURE);
                String extraMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                returnObject.set(status == PackageInstaller.STATUS_SUCCESS);
                synchronized (returnObject) {
                    received.set(true);
                    returnObject.notify();
                }
            }
        }, new IntentFilter(CALLBACK_ACTION_NAME));

        PackageInstaller packageInstaller = appContext.getPackageManager().getPackageInstaller();
        // With no session id here, the action string's hash code serves as the request code.
        IntentSender statusReceiver = createCallbackIntentSender(appContext, CALLBACK_ACTION_NAME.hashCode(), CALLBACK_ACTION_NAME);
        // uninstall is asynchronous; its status comes back through the receiver above.
        packageInstaller.uninstall(packageName, statusReceiver);

        synchronized (returnObject) {
            try {
                while (!received.get()) {
                    returnObject.wait(); // 等待接受 broadcast 之后返回
                }
                return returnObject.get();
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
