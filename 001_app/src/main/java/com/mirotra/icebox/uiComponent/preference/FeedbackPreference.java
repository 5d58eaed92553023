package com.mirotra.icebox.uiComponent.preference;

import android.content.Context;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.FaqActivity;

import app.control.LinkOpener;

/**
 * Feedback goes to the community page.
 */
public class FeedbackPreference {

    /**
     * Opens the community page in the browser.
     */
    public static void launch(Context context) {
        LinkOpener.openUrl(context, context.getString(R.string.common_menu_community_url));
    }

    /**
     * Opens the community page inside the app.
     */
    public static void launchInApp(Context context) {
        FaqActivity.start(context, context.getString(R.string.common_menu_community_url), false);
    }
}
