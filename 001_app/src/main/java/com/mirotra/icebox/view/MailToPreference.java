/*
 * Settings entry that opens a mail composer for feedback and puts a block of app and device
 * details in the message body.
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
import com.mirotra.icebox.utils.AppStoreUtils;

public class MailToPreference extends Preference {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MailToPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MailToPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MailToPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailToPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        sendFeedbackMail(context, buildSystemInfo(context));
    }

    private void sendFeedbackMail(Context context, String sysInfo){
        // SENDTO with a mailto URI narrows the handlers to mail apps; the same address is also put
        // in EXTRA_EMAIL for apps that read the recipient from that extra.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri
                .fromParts("mailto", "feedback@mail.example", null));
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.subject_mail_feedback));
        mail.putExtra(Intent.EXTRA_TEXT, sysInfo);
        try {
            // The chooser lets the user pick an app each time; if no activity can handle the
            // intent, a toast is shown instead.
            context.startActivity(Intent.createChooser(
                    mail, context.getString(R.string.chooser_title_mail_feedback)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.toast_no_app_handle,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds six labelled lines from string resources: app name, a fixed version text and code,
     * device model, Android release, launcher name and root manager name. The lines sit between
     * two dashed rules, followed by a blank line.
     */
    private String buildSystemInfo(Context context){
        String AppInfo = "\n------------\n" +
                context.getString(R.string.sys_info_app_name, context.getString(R.string.app_name)) + '\n' +
                context.getString(R.string.sys_info_app_version, "0.7 beta", 24) + '\n' +
                context.getString(R.string.sys_info_model, Build.MODEL) + '\n' +
                context.getString(R.string.sys_info_sys_version, Build.VERSION.RELEASE) + '\n' +
                context.getString(R.string.sys_info_launcher, AppStoreUtils.getLauncherName(context)) + '\n' +
                context.getString(R.string.sys_info_root_manager,
                        AppStoreUtils.getRootManagerName(context.getPackageManager())) +
                "\n------------\n\n";
        return AppInfo;
    }
}
