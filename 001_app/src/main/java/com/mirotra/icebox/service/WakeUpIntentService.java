/*
 * Runs alarm-triggered work on the IntentService worker thread: an intent carrying a true
 * "WakeUpIntentService:FREEZE_ALL" extra freezes all apps through FreezeHelper, and any other
 * intent does nothing.
 */
package com.mirotra.icebox.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.mirotra.icebox.utils.FreezeHelper;

public class WakeUpIntentService extends IntentService {

    private Context appContext;

    public WakeUpIntentService() {
        super("WakeUpIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        appContext = getApplicationContext();
        if (intent == null) {
            return;
        }

        if (intent.getBooleanExtra("WakeUpIntentService:FREEZE_ALL", false)) {
            // Freeze all
            FreezeHelper.freezeAll(appContext, false);
            return;
        }
    }
}
