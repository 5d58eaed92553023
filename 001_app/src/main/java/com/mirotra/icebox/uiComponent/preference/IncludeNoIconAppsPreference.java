/*
 * A preference that registers itself as its own change listener and accepts every new value. Each
 * of the four constructors passes through to the matching BasePreference constructor and then
 * calls init, which stores the context and sets the listener.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import com.mirotra.icebox.uiComponent.preference.base.BasePreference;

/** 包括无图标应用的 Preference
 *
 */
public class IncludeNoIconAppsPreference extends BasePreference implements Preference.OnPreferenceChangeListener {
    private Context context;
    private boolean initialized = false;

    public IncludeNoIconAppsPreference(Context context) {
        super(context);
        init(context);
    }

    public IncludeNoIconAppsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncludeNoIconAppsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument form can only be used on Lollipop and above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IncludeNoIconAppsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store the new value, while false would reject it.
        return true;
    }

    private void init(final Context context) {
        // The flag keeps the context and listener from being set again if init runs a second time.
        if(!initialized) {
            initialized = true;
            this.context = context;
            setOnPreferenceChangeListener(this);
        }
    }
}
