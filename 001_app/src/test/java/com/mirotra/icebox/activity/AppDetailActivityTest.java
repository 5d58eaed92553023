package com.mirotra.icebox.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.data.AppSettings;
import app.data.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older version's app-detail screen opens through its manifest entry once the splash has run. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    @After
    public void tearDown() {
        // the MMKV stand-in's stores outlive a test: back to a fresh install
        SettingsPrefs.getPreferences(ApplicationProvider.getApplicationContext()).edit()
                .remove("first_launch").commit();
    }

    @Test
    public void opensWithItsLayout() {
        // Past the splash: screens open without being sent through it again.
        AppSettings.markFirstLaunch();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AppDetailActivity.class);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }
}
