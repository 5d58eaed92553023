package com.mirotra.icebox.model;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * One shortcut of an app, as declared by the app (its shortcuts XML) or built in: the app it
 * belongs to, the declared id, labels, icon and the intents it starts.
 */
public class AppShortcutModel {

    public AppInfo appInfo;
    public Bitmap bitmap;
    /**
     * The shortcut id the app declares.
     */
    public String originalId;
    public String shortLabel;
    public String longLabel;
    /**
     * The intents in launch order; the last one is the shortcut's target, the others its back
     * stack.
     */
    public List<Intent> intents;

    /**
     * The shortcut's target intent, or null when it has none.
     */
    @Nullable
    public Intent getIntent() {
        if (intents == null || intents.isEmpty()) {
            return null;
        }
        return intents.get(intents.size() - 1);
    }

    /**
     * This app's own id for the shortcut: package, user and declared id, so that each app's and
     * user's shortcut keeps its own icon.
     */
    public String getNewId() {
        return appInfo.getPackageName() + ":" + appInfo.getUserHashCode() + ":" + originalId;
    }
}
