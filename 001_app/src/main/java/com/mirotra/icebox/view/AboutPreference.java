/*
 * Settings entry that opens the about screen when tapped; the four constructors only pass through
 * to Preference so it can be built with any style arguments.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import com.mirotra.icebox.activity.AboutActivity;

public class AboutPreference extends Preference {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // Starts AboutActivity from the preference's own context, with no extras attached.
        Context context = getContext();
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
