package com.mirotra.icebox.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device-admin component, named as admin in every DevicePolicyManager call of
 * app.admin.DevicePolicyUtils.
 */
public class DPMReceiver extends DeviceAdminReceiver {
}
