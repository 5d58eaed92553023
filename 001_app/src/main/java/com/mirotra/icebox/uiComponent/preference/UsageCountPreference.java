/*
 * A checkable preference that shows and toggles the flag read by FreezeSettings.isFabricEnabled.
 * On setup it registers itself as its own change listener and copies the stored flag into the
 * checked state. A change is never accepted as is. Turning the flag off first asks for
 * confirmation in a dialog, while turning it on applies at once. Applying writes the flag,
 * switches Analytics to match and restarts the host activity after a short delay.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.Preference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;

import com.mirotra.base.app.BaseActivity;
import com.mirotra.icebox.provider.FreezeSettings;
import com.mirotra.icebox.uiComponent.preference.base.BasePreference;
import com.mirotra.icebox.utils.ActivityUtils;
import com.mirotra.icebox.utils.Analytics;

public class UsageCountPreference extends BasePreference implements Preference.OnPreferenceChangeListener {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsageCountPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UsageCountPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UsageCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsageCountPreference(Context context) {
        super(context);
    }

    public static boolean isSupported() {
        return true;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The direction is decided by the stored flag, not by newValue: if it is on, the user is
        // asked before turning it off, and if it is off, it is turned on right away.
        if (FreezeSettings.isFabricEnabled()) {
            new AlertDialog.Builder(context)
                    .setTitle("Disable Fabric?")
                    .setMessage("Ice Box use Google Fabric to track bug. See more info at https://fabric.io ")
                    .setPositiveButton("Disable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyFabricSetting(false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            applyFabricSetting(true);
        }
        // Returning false rejects the change, so the checked state is not updated here; the
        // visible state is set only by syncCheckedState, which reads the stored flag.
        return false;
    }

    @Override
    protected void initialize(Context context) {
        // Registering itself means every toggle goes through onPreferenceChange before anything is
        // stored.
        setOnPreferenceChangeListener(this);
        syncCheckedState();

    }

    private void applyFabricSetting(boolean enabled) {
        FreezeSettings.setFabricEnabled(enabled);
        Analytics.setEnabled(enabled);
        ((BaseActivity) context).runDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.restart(context, false);
            }
        }, 600L);
    }

    private void syncCheckedState() {
        setChecked(FreezeSettings.isFabricEnabled());
    }

}
