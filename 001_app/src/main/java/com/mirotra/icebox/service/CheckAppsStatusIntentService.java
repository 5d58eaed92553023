/*
 * Loads the app list through the shared package state loader with a callback that may set a flag.
 * It then starts the screen-off freeze service when the flag is true, or stops it when the flag is
 * false, and finally stops itself. Each step runs in that order on the intent worker thread.
 */
package com.mirotra.icebox.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mirotra.icebox.model.PackageStateLoader;

public class CheckAppsStatusIntentService extends IntentService {
    private Context context = null;

    public CheckAppsStatusIntentService() {
        super("CheckAppsStatusIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        refreshAppStatus();
    }

    private void refreshAppStatus() {
        final PackageStateLoader loader = PackageStateLoader.getInstance(context);
        final PackageManager packageManager = context.getPackageManager();
        // One-element array so the callback can set the flag. It is read as soon as loadApps
        // returns, so only a value written by then counts.
        final boolean[] isRemainingAppFrozen = {false};
        loader.loadApps(null, new AppStatusCallback(this, packageManager, isRemainingAppFrozen));

        // 剩余的冻结app ，自动开启 应用冻结服务
        toggleFreezeService(isRemainingAppFrozen[0]);
        this.stopSelf();
    }

    private void toggleFreezeService(boolean isRemainingAppFrozen) {
        Intent intent = new Intent(context, FreezeAfterScreenOffService.class);
        if (isRemainingAppFrozen) {
            // 如果保留待冻结
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

}
