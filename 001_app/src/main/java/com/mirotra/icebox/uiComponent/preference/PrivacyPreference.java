package com.mirotra.icebox.uiComponent.preference;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;

import app.data.SettingsPrefs;
import app.model3.IdWithLabel;

import rxutil.EventBus;

/**
 * The privacy policy: whether the user accepted it, and whether analytics are turned off.
 * Until the policy is accepted the app reads no app data.
 */
public class PrivacyPreference {

    public static boolean isOptedOut(Context context) {
        return SettingsPrefs.getInstance(context).isAnalyticsOff();
    }

    public static boolean isAccessDenied(Context context) {
        return !SettingsPrefs.getInstance(context).isPrivacyAccepted();
    }

    /**
     * True while the policy has not been accepted.
     */
    public static boolean shouldShow(Context context) {
        return !SettingsPrefs.getInstance(context).isPrivacyAccepted();
    }

    /**
     * Shows the policy; accepting it is stored, cancelling leaves it to be asked again.
     */
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_message)
                .setPositiveButton(R.string.privacy_policy_accept, (dialog, which) -> {
                    SettingsPrefs.getInstance(activity).setPrivacyAccepted(true);
                    // the edit lists refetch all apps now that reading them is allowed
                    EventBus.getInstance().post(new IdWithLabel(6));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }
}
