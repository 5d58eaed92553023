/*
 * A preference that listens to its own changes. When it is switched on, it shows a warning dialog
 * about including system apps and still accepts the new value. The four constructors pass through
 * to BasePreference and then call init, which keeps the context later used to build the dialog.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;

import com.mirotra.icebox.R;
import com.mirotra.icebox.uiComponent.preference.base.BasePreference;

public class IncludeSysAppsPreference extends BasePreference implements Preference.OnPreferenceChangeListener {
    private Context context;
    private boolean initialized = false;

    public IncludeSysAppsPreference(Context context) {
        super(context);
        init(context);
    }

    public IncludeSysAppsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncludeSysAppsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument form can only be used on Lollipop and above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IncludeSysAppsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing. Switching the preference off shows no dialog.
        if ((Boolean)newValue) {
            showWarningDialog();
        }
        // True is returned at once, so the new value is accepted before the user answers the
        // dialog. The Cancel button's handling is left to CancelClickListener.
        return true;
    }

    private void init(final Context context) {
        if(!initialized) {
            initialized = true;
            this.context = context;
            setOnPreferenceChangeListener(this);
        }
    }

    private void showWarningDialog() {
        // The appcompat AlertDialog needs the stored context to carry an AppCompat theme. The OK
        // button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_dialog_include_system_app)
                .setMessage(R.string.message_dialog_include_system_app)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                .create().show();
    }

}
