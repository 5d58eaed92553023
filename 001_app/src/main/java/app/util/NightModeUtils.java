/*
 * Applies the stored night mode as the global AppCompat default and, when the context is an
 * AppCompatActivity, also on that activity's delegate followed by applyDayNight.
 * applyNightModeDefault sets only the global default.
 */
package app.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.data.AppSettings;

public class NightModeUtils {
    public static void applyNightMode(Context context) {
        int mode = AppSettings.getNightMode();
        AppCompatDelegate.setDefaultNightMode(mode);

        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getDelegate().setLocalNightMode(mode);
            ((AppCompatActivity) context).getDelegate().applyDayNight();
        }
    }

    public static void applyNightModeDefault(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppSettings.getNightMode());
    }
}
