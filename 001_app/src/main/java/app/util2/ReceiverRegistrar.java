package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers runtime broadcast receivers for broadcasts sent inside this app.
 */
public class ReceiverRegistrar {

    /**
     * From Android 13 (TIRAMISU) a runtime receiver must declare whether other apps may reach it;
     * it is registered as not exported. Returns what Context.registerReceiver returns.
     */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
