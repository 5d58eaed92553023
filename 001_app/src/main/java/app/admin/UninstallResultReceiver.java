/*
 * One-shot receiver that completes the Single from PackageInstallHelper.uninstallApp. It
 * unregisters itself on the first broadcast, logs the status message with the package name given
 * at construction rather than one read from the intent, and emits true only for STATUS_SUCCESS. A
 * missing status defaults to failure, and a disposed emitter receives nothing.
 */
package app.admin;

import R.SdkLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import io.reactivex.SingleEmitter;

class UninstallResultReceiver extends BroadcastReceiver {
    final Context appContext;
    final SingleEmitter emitter;
    final String packageName;

    UninstallResultReceiver(Context appContext, String packageName, SingleEmitter emitter) {
        this.appContext = appContext;
        this.packageName = packageName;
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext.unregisterReceiver(this);
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String statusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);

        SdkLogger.INSTANCE.logUninstallResult(statusMessage, packageName);

        if (!emitter.isDisposed()) {
            emitter.onSuccess(status == PackageInstaller.STATUS_SUCCESS);
        }
    }
}
