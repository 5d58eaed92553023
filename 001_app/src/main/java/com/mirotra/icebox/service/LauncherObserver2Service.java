/*
 * Offers a static helper that starts this unbindable service, reading the freeze state once per
 * call and starting it only for chosen states; for any other state the call does nothing.
 */
package com.mirotra.icebox.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mirotra.icebox.provider.FreezeStateManager;

public class LauncherObserver2Service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startIfEnabled(Context context) {
        // Only started for freeze states 2 and 1
        int state = FreezeStateManager.getFreezeState();
        if (state == 2 ||
                state == 1) {
            Intent intent = new Intent(context, LauncherObserver2Service.class);
            context.startService(intent);
        }
    }
}
