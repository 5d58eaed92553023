package com.mirotra.app_process;

import android.content.pm.IPackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's package service ("package" in ServiceManager), which Robolectric
 * does not serve: the call the daemon entries make goes to Robolectric's PackageManager.
 */
public class HostPackageService {

    public static void register() {
        ShadowServiceManager.addBinderService("package", IPackageManager.class,
                ReflectionHelpers.createDelegatingProxy(IPackageManager.class, new Calls()));
    }

    public static class Calls {
        public void setApplicationEnabledSetting(String pkg, int state, int flags, int userId, String caller) {
            RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(pkg, state, flags);
        }
    }
}
