/*
 * Runs a bound service whose Binder lets a client set the device admin component and then hide or
 * unhide packages through DevicePolicyManager with that admin. onBind returns the single
 * Communication stub held by the instance, and the stub reaches the enclosing service's lazily
 * fetched DevicePolicyManager.
 */
package com.mirotra.island_isolated.service;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.mirotra.island_isolated.Communication;

import java8.util.Objects;

import app.util2.ErrorReporter;

public class IslandIsolatedService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return communication.asBinder();
    }

    private final Communication communication = new Communication.Stub() {

        private ComponentName adminComponentName;

        @Override
        public void setAdminComponentName(ComponentName name) {
            // The first non-null value wins and later calls are ignored; until one arrives, hiding
            // passes a null admin.
            if (adminComponentName == null) {
                adminComponentName = name;
            }
        }

        @Override
        public void setApplicationHiddenSetting(String packageName, boolean hidden) {
            ErrorReporter.logMessage("island_setApplicationHiddenSetting", packageName + ", hidden: " + hidden);
            // Failures are only logged and reported, so the Binder reply still reports no
            // exception to the caller.
            try {
                getDevicePolicyManager().setApplicationHidden(adminComponentName, packageName, hidden);
                ErrorReporter.logMessage("island_success", packageName);
            } catch (Exception e) {
                ErrorReporter.logMessage("island_error", packageName);
                ErrorReporter.reportError(e);
            }
        }
    };

    private DevicePolicyManager devicePolicyManager = null;

    private DevicePolicyManager getDevicePolicyManager () {
        // Fetched on first use from the application context; requireNonNull throws if the system
        // returns no manager.
        if (devicePolicyManager == null) {
            devicePolicyManager = (DevicePolicyManager)getApplicationContext().getSystemService(DEVICE_POLICY_SERVICE);
            Objects.requireNonNull(devicePolicyManager, "mDevicePolicyManager is null!");
        }
        return devicePolicyManager;
    }

}
