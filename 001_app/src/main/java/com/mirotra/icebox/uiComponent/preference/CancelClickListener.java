package com.mirotra.icebox.uiComponent.preference;

import android.content.DialogInterface;

/**
 * Cancel of IncludeSysAppsPreference's warning: the setting, already switched on, goes back off.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    private final IncludeSysAppsPreference preference;

    CancelClickListener(IncludeSysAppsPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.setChecked(false);
    }
}
