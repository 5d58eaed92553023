/*
 * Implements the user service that ShizukuServiceHolder binds through Shizuku, forwarding enable
 * and disable requests to PackageManagerHelper; exit and destroy do nothing.
 */
package com.mirotra.shizuku;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import app.system.PackageManagerHelper;

import app.util2.ErrorReporter;

/**
 * 为 Shizuku {@link UserServiceArgs} 特意准备的函数，不兼容 {@link android.app.Service} 的生命周期。
 */
@SuppressWarnings("unused")
public class ShizukuUserService extends IShizukuUserService.Stub {

    @Keep
    public ShizukuUserService(Context context) {
        ErrorReporter.logMessage("ShizukuUserService", "constructor with Context: context="+ context.toString());
    }

    public ShizukuUserService() {
        ErrorReporter.logMessage("ShizukuUserService", "constructor");
    }

    @Override
    public void exit() {
    }

    @Override
    public void setApplicationEnabledSetting(String packageName, int userId, boolean enabled) throws RemoteException {
        // 1 and 3 equal PackageManager's COMPONENT_ENABLED_STATE_ENABLED and
        // COMPONENT_ENABLED_STATE_DISABLED_USER, the same states ShizukuSystemServices passes.
        PackageManagerHelper.INSTANCE.setApplicationEnabled(packageName, enabled? 1 : 3, userId);
    }

    @Override
    public void destroy() {
    }

}
