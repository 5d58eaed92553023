/*
 * Settings entry that either reports that pro is already active or launches the purchase flow.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.mirotra.icebox.R;
import app.control.ActivityLauncher;
import app.data.AppSettings;

public class PurchasePreference extends Preference {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PurchasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchasePreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // Checks AppSettings.isProEnabled on each tap. If it is true, only a toast appears;
        // otherwise ActivityLauncher.launch is called with "settings" as its second argument.
        if (AppSettings.isProEnabled())
            Toast.makeText(getContext(), R.string.toast_already_purchased, Toast.LENGTH_SHORT).show();
        else
            ActivityLauncher.launch(getContext(), "settings");

    }
}
