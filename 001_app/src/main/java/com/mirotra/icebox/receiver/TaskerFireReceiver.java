package com.mirotra.icebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirotra.icebox.activity.TaskerEditorActivity;
import com.mirotra.icebox.model.AppUIDInfo;

import app.control.UserHandles;
import app.engine.AppFreezer;

import java8.util.stream.RefStreams;

/**
 * The run half of the Tasker plug-in whose editor is TaskerEditorActivity: Tasker broadcasts
 * FIRE_SETTING with the bundle the editor returned, and its packages are frozen for the current
 * user. A missing or empty bundle does nothing.
 */
public class TaskerFireReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(TaskerEditorActivity.EXTRA_BUNDLE);
        String[] packages = bundle == null ? null : bundle.getStringArray(TaskerEditorActivity.KEY_PACKAGES);
        if (packages == null || packages.length == 0) return;
        int userHash = UserHandles.getCurrentUserHandle().hashCode();
        AppFreezer.freezeUids(context, RefStreams.of(packages)
                .map(pkg -> new AppUIDInfo(pkg, userHash))
                .toArray(AppUIDInfo[]::new));
    }
}
