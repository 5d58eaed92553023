package com.mirotra.icebox.uiComponent.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import androidx.annotation.StringRes;

import com.mirotra.icebox.R;

/**
 * Chooses the freeze style (AppSettings.getFreezeStyle(); -1 shows no pending-freeze
 * notification). The entry values are stored as the int that getFreezeStyle reads.
 */
public class FreezeStylePreference extends ListPreference {

    public FreezeStylePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(-1));
    }

    /**
     * Name of the action a style applies to the pending apps, for the notification title. Every
     * style ends in FreezeAllIntentService, which freezes, so each is named "Freeze".
     */
    @StringRes
    public static int getActionNameRes(int style) {
        return R.string.freeze_style_action_freeze;
    }
}
