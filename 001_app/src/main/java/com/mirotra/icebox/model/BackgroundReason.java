package com.mirotra.icebox.model;

import android.app.PendingIntent;

import androidx.annotation.DrawableRes;

/**
 * Why {@link com.mirotra.icebox.service.BackgroundService} shows its notification: the title and
 * text to show and the one action button under them.
 */
public class BackgroundReason {

    public final String title;
    public final String text;
    public final NotificationAction action;

    public BackgroundReason(String title, String text, NotificationAction action) {
        this.title = title;
        this.text = text;
        this.action = action;
    }

    /**
     * A notification button: its icon, its label and what a tap sends.
     */
    public static class NotificationAction {

        @DrawableRes
        public final int icon;
        public final String label;
        public final PendingIntent intent;

        public NotificationAction(@DrawableRes int icon, String label, PendingIntent intent) {
            this.icon = icon;
            this.label = label;
            this.intent = intent;
        }
    }
}
