package com.mirotra.icebox.uiComponent.preference.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Check-box base of the older version's list-filter preferences (IncludeSysAppsPreference,
 * IncludeNoIconAppsPreference); the newer base is preference.BaseCheckBoxPreference.
 */
public class BasePreference extends CheckBoxPreference {

    public BasePreference(Context context) {
        super(context);
    }

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
