/*
 * One-shot receiver that turns a PackageInstaller install status broadcast into the Boolean of the
 * Single created in PackageInstallHelper.installApk. It unregisters itself on the first broadcast,
 * logs the status message and package name, and emits true only for STATUS_SUCCESS; a missing
 * status counts as failure, as does any other status, such as pending user action.
 */
package app.admin;

import R.SdkLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import io.reactivex.SingleEmitter;

class InstallResultReceiver extends BroadcastReceiver {
    final Context appContext;
    final SingleEmitter emitter;

    InstallResultReceiver(Context appContext, SingleEmitter emitter) {
        this.appContext = appContext;
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext.unregisterReceiver(this);
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String statusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);

        SdkLogger.INSTANCE.logInstallResult(statusMessage, packageName);

        // A disposed subscriber no longer wants the result, so nothing is emitted to it.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(status == PackageInstaller.STATUS_SUCCESS);
        }
    }
}
