package app.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.mirotra.app_process.model.BridgeModel;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import app.control.UserHandles;
import app.notify.BackgroundNotifier;

/**
 * Registers, for the life of the process, the receivers nothing else registers. Both broadcasts
 * come from outside the app (the system, and the daemon running as shell or root), so the
 * receivers are exported.
 */
public class ReceiverSetup {

    private static final String ACTION_BIND_SHELL = "com.mirotra.icebox.ACTION_BIND_SHELL3";
    private static final String EXTRA_BRIDGE_MODEL = "com.mirotra.remote.App2Adb_Bridge_model";
    private static final String DAEMON_PERMISSION = "android.permission.INTERACT_ACROSS_USERS_FULL";

    public static void register(Context context) {
        Context appContext = context.getApplicationContext();

        // Since Android 8 these package broadcasts reach only receivers registered at run time.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");
        ContextCompat.registerReceiver(appContext, new PackageReceiver(), packageFilter,
                ContextCompat.RECEIVER_EXPORTED);

        // AppProcessDaemonEntry sends this to the app's package once it is up. Shell and root hold
        // DAEMON_PERMISSION and other apps can't, so only the daemon's bridge gets through.
        ContextCompat.registerReceiver(appContext, new DaemonBridgeReceiver(),
                new IntentFilter(ACTION_BIND_SHELL), DAEMON_PERMISSION, null,
                ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Passes package changes of this user to BackgroundNotifier. A first install is left to
     * InstallNewAppReceiver, which hands it on the same way.
     */
    private static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // A receiver registered this way hears only its own user's packages.
            BackgroundNotifier.onPackageChanged(context, action,
                    new AppUIDInfo[]{new AppUIDInfo(intent.getData().getSchemeSpecificPart(),
                            UserHandles.getCurrentUserHandle().hashCode())},
                    UserHandles.getCurrentUserHandle());
        }
    }

    private static class DaemonBridgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BridgeModel model = intent.getParcelableExtra(EXTRA_BRIDGE_MODEL);
            if (model != null) {
                DaemonEngine.onBridgeReceived(model.getBridge().asBinder());
            }
        }
    }
}
