/*
 * Hides and shows apps through a device policy controller, running on the caller's thread with no
 * retry. Unfreezing makes an app visible and then restores its app ops. Freezing first backs up
 * the ops of every app in the array, then hides them. Each visibility change runs inside
 * runWithAdminGuard, which turns a SecurityException into a dialog or toast, while other
 * exceptions reach the caller. isFrozen counts an app as frozen exactly when the controller
 * reports it not visible.
 */
package app.engine;

import app.admin.DevicePolicyUtils;

import app.control.AppOpsHelper;
import app.control.AppOpsHelper2;
import app.control.FreezeErrorHandler;

import app.util.ToastUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.model.AppUIDInfo;

import java8.util.stream.RefStreams;

class DeviceAdminFreezer implements FreezeEngine {
    private final DevicePolicyUtils.HiddenAppController admin;
    private final boolean isDeviceOwner;

    public DeviceAdminFreezer(Context context) {
        isDeviceOwner = AppOpsHelper2.INSTANCE.hasUsageStatsAccess();
        admin = DevicePolicyUtils.HiddenAppController.getInstance(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        runWithAdminGuard(context, () -> unfreezeAll(appUIDInfos));
    }

    @Override
    public boolean isFrozen(AppUIDInfo info) {
        return !admin.isAppVisible(info.packageName);
    }

    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        runWithAdminGuard(context, () -> unfreezeAndLaunchOne(info, context, intent));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // backupOps runs for all apps before any is hidden and sits outside runWithAdminGuard, so
        // a SecurityException here is not caught by the guard. A guard failure during hiding
        // leaves backups for apps that stay visible.
        RefStreams.of(appUIDInfos).forEach(AppOpsHelper::backupOps);
        runWithAdminGuard(context, () -> freezeAll(appUIDInfos));
    }

    private void unfreezeAll(AppUIDInfo[] appUIDInfos) {
        RefStreams.of(appUIDInfos).forEach(this::unfreezeOne);
    }

    /**
     * Ops are restored only after the app is shown. A SecurityException partway through the array
     * leaves earlier apps changed and later ones untouched.
     */
    private void unfreezeOne(AppUIDInfo info) {
        admin.setAppVisible(info, true);
        AppOpsHelper.restoreOps(info);
    }

    private void freezeAll(AppUIDInfo[] appUIDInfos) {
        RefStreams.of(appUIDInfos).forEach(this::freezeOne);
    }

    private void freezeOne(AppUIDInfo info) {
        // Ops are not touched here. They were saved in freezeApps and are put back by unfreezeOne.
        admin.setAppVisible(info, false);
    }

    private void unfreezeAndLaunchOne(AppUIDInfo appUIDInfo, Context context, Intent intent) {
        admin.setAppVisible(appUIDInfo, true);
        AppOpsHelper.restoreOps(appUIDInfo);
        // Only startApp failures are caught here. A SecurityException from setAppVisible goes to
        // runWithAdminGuard instead.
        try {
            startApp(context, appUIDInfo, intent);
        } catch (Throwable throwable) {
            FreezeErrorHandler.handleLaunchFailure(context, appUIDInfo, throwable);
        }
    }

    /**
     * 捕获 SecurityException：设备管理员被移除时引导用户去安全设置，否则给出提示。
     */
    private void runWithAdminGuard(Context context, Runnable action) {
        try {
            action.run();
        } catch (SecurityException e) {
            // Only SecurityException is handled. Any other exception from the action propagates to
            // whoever called unfreezeApps, launchApp or freezeApps.
            if (e instanceof DevicePolicyUtils.HiddenAppController.AdminRemovalException) {
                // The dialog names the package of the admin component carried in the exception,
                // and its positive button opens security settings.
                ComponentName admin = ((DevicePolicyUtils.HiddenAppController.AdminRemovalException) e).getComponent();
                new DialogActivity.Builder(context)
                        .setMessage(context.getString(R.string.re_active_device_admin, admin.getPackageName()))
                        .setPositiveButton(R.string.go_check, () -> openSecuritySettings(context))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                // The AlertDialog is used only when the context is an AppCompatActivity. Any other
                // context gets a toast with the same text.
                if (context instanceof AppCompatActivity) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.reject_device_admin_tip)
                            .setPositiveButton(android.R.string.ok, DeviceAdminFreezer::dismissDialog)
                            .show();
                } else {
                    ToastUtils.showToastRes(context, R.string.reject_device_admin_tip);
                }
            }
        }
    }

    private static void openSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which has no task of
        // its own to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
