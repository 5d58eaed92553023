/*
 * Settings entry that, after confirmation, re-enables every app recorded as frozen. The click only
 * asks for confirmation; the re-enabling happens in the static defrostAll, which other code can
 * also call.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;

import com.mirotra.icebox.R;
import com.mirotra.icebox.data.AppSettings;
import com.mirotra.icebox.data.FrozenAppStore;
import com.mirotra.icebox.service.FreezeAppAfterScreenOffService;
import com.mirotra.icebox.utils.AppFreezer;

public class DefrostAllPreference extends Preference {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefrostAllPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DefrostAllPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefrostAllPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefrostAllPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        // Only OK gets a listener, which receives this preference and the context; cancel just
        // dismisses the dialog and changes nothing.
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_clear_all)
                .setMessage(R.string.message_clear_all)
                .setPositiveButton(android.R.string.ok, new DefrostAllConfirmListener(this, context))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    public static void defrostAll(Context context){
        // Defrost every frozen app
        FrozenAppStore frozenAppStore = FrozenAppStore.getInstance();
        String[] frozenPackages = frozenAppStore.getFrozenPackages();
        // When nothing is frozen, it returns before touching the timeout setting or the service.
        if (frozenPackages.length < 1)
            return;

        // Sets the timeout to -1, the value SetTimeoutPreference highlights as its never option.
        // It also stops the screen-off freezing service before all stored packages are enabled in
        // one call.
        AppSettings.getInstance(context).setTimeout(-1);
        Intent intent = new Intent(context, FreezeAppAfterScreenOffService.class);
        context.stopService(intent);

        AppFreezer.setAppsEnabled(context, frozenPackages, true);
    }
}
