package com.mirotra.icebox.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirotra.icebox.receiver.DPMReceiver;

/**
 * Asks the user to activate DPMReceiver as device admin, which DevicePolicyManager.lockNow in
 * app.control.ScreenLocker needs. Shows no view of its own and closes once the system screen
 * returns.
 */
public class ActiveLockScreenAdminActivity extends Activity {

    public static void start(Context context) {
        // ScreenLocker calls this from a background thread with any context, so a new task is used.
        context.startActivity(new Intent(context, ActiveLockScreenAdminActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                        new ComponentName(this, DPMReceiver.class)), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
