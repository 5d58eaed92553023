/*
 * Preference that acts as its own click listener: it starts the intent attached to it and shows a
 * toast when no app can handle that intent.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.mirotra.icebox.R;

/**
 * Preference that starts its intent when clicked.
 */
public class OpenLinkPreference extends Preference implements Preference.OnPreferenceClickListener {

    private boolean initialized = false;

    public OpenLinkPreference(Context context) {
        super(context);
        initListener(context);
    }

    public OpenLinkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener(context);
    }

    public OpenLinkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenLinkPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initListener(context);
    }

    private void initListener(Context context){
        // The guard limits listener registration to once per instance.
        if (!initialized) {
            initialized = true;
            setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = this.getIntent();
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e){
            // A view action is treated as a link and gets the no-browser message; any other action
            // gets the generic no-app message.
            if (Intent.ACTION_VIEW.equals(intent.getAction()))
                Toast.makeText(getContext(), R.string.toast_no_browser, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), R.string.toast_no_app_handle, Toast.LENGTH_SHORT).show();
        }
        // Returns true even after a failure, which marks the click as handled.
        return true;
    }
}
