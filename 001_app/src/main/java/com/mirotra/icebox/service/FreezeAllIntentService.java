package com.mirotra.icebox.service;

import android.app.IntentService;
import android.content.Intent;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;

import java.util.List;

import app.control.AppFilters;
import app.control.AppRefresher;
import app.data.AppInfoRepository;
import app.util.ToastUtils;

/**
 * Freezes every managed app (AppRefresher); started from the Freeze-all button of the background
 * notification and the freeze-all shortcut.
 */
public class FreezeAllIntentService extends IntentService {

    public static final String EXTRA_FREEZE_ALL = "FreezeAllIntentService:EXTRA_FREEZE_ALL";
    public static final String EXTRA_WITH_TOAST = "FreezeAllIntentService:EXTRA_WITH_TOAST";

    public FreezeAllIntentService() {
        super("FreezeAllIntentService");
    }

    /**
     * Runs on the IntentService worker thread. Intents without EXTRA_FREEZE_ALL do nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_FREEZE_ALL, false)) {
            return;
        }
        // Counted for the toast: the apps the notification lists, managed and not frozen.
        List<AppInfo> apps = AppInfoRepository.getManagedApps()
                .getAppsSingle(this)
                .compose(AppFilters.notFrozenFilter(true))
                .blockingGet();
        // Freezes every managed app, even while charging or in the foreground, then has
        // BackgroundService rebuild the notification from the apps still pending.
        AppRefresher.refreshApps(this, true);

        if (intent.getBooleanExtra(EXTRA_WITH_TOAST, false)) {
            ToastUtils.showToast(this, getString(R.string.freeze_all_done, apps.size()));
        }
    }
}
