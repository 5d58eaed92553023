/*
 * Behaves like MainActivity, except that each creation calls AppSettings.setHevcEnabled(false)
 * after the base onCreate has run.
 */
package com.mirotra.icebox.activity.mainActivity;

import android.os.Bundle;

import app.data.AppSettings;

public class MainAppHiddenActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.setHevcEnabled(false);
    }
}
