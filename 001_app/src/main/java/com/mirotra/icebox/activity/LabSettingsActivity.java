package com.mirotra.icebox.activity;

import android.os.Bundle;

import com.mirotra.icebox.R;

import app.settings.TabPrefsFragment;
import app.ui.base.PreferenceActivity;

/**
 * Experimental settings, opened from the startup dialogs.
 */
public class LabSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TabPrefsFragment().setXmlResources(R.xml.pref_lab_settings))
                    .commit();
        }
    }
}
