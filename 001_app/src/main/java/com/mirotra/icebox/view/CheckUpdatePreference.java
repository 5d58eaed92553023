/*
 * Settings entry that sends the user to a store page for the app and picks the page from the
 * installer recorded for this install. The static helpers can also be called without the
 * preference.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.mirotra.icebox.R;
import app.control.DeviceInfo;

import java.util.Date;

/***
 * Opens the app's download page when clicked.
 */
public class CheckUpdatePreference extends Preference {

    /**
     * Kept from the constructor and used as the context for opening the page.
     */
    private Context context;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CheckUpdatePreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onClick() {
        openDownloadPage(context);
    }

    public static void openDownloadPage(Context context) {
        String uri;
        // Only an install by the Play Store package opens the Play listing. Any other installer,
        // including a null one, gets the other store page.
        if ("com.android.vending".equals(DeviceInfo.getInstallerPackage(context)))
            uri = "https://play.google.com/store/apps/details?id=com.mirotra.icebox";
        else
            uri = "http://coolapk.com/apk/com.mirotra.icebox";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.toast_no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isUpdateDue(Context context){
        Date now = new Date();
        long currentTime = now.getTime();
        long lastCheckTime = 1450810471003L;
        // Integer division truncates to whole days. A gap of 16.9 days counts as 16 and gives
        // true, while exactly 15 days gives false.
        long days = (currentTime - lastCheckTime) / 1000 / 60 / 60 / 24;
        return days > 15;
    }
}
