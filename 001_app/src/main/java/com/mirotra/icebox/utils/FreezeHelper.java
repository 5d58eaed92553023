package com.mirotra.icebox.utils;

import android.content.Context;
import android.content.Intent;

import com.mirotra.icebox.service.FreezeAllIntentService;

/**
 * Freeze-all entry (WakeUpIntentService, the freeze-all shortcuts): hands the work to
 * FreezeAllIntentService, which freezes every managed app that is not frozen yet.
 */
public class FreezeHelper {

    public static void freezeAll(Context context, boolean withToast) {
        Intent intent = new Intent(context, FreezeAllIntentService.class);
        intent.putExtra(FreezeAllIntentService.EXTRA_FREEZE_ALL, true);
        intent.putExtra(FreezeAllIntentService.EXTRA_WITH_TOAST, withToast);
        context.startService(intent);
    }
}
