/*
 * Settings entry that opens a contribution dialog fragment when tapped.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;

public class ContributionPreference extends Preference {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContributionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ContributionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContributionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributionPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // The cast requires the preference to be hosted in an AppCompatActivity; any other context
        // makes the click throw ClassCastException. The dialog is added through the support
        // fragment manager under a fixed tag.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        ContributionDialogFragment dialog = new ContributionDialogFragment();
        dialog.show(fm, "fragment_name");
    }
}
