/*
 * Accessibility service that remembers which package last sent an event and, when that package is
 * the launcher, freezes apps. Each event bumps a counter that periodically refreshes the cached
 * launcher package, records the event's package unless it is the system UI, and then runs the
 * back-to-launcher check. A local "notification removed" broadcast triggers the same check.
 * onCreate registers the broadcast receiver and the AccessibilityHelper listener, and onDestroy
 * undoes both. getLastPackage exposes the recorded package through the ForegroundListener
 * interface.
 */
package com.mirotra.icebox.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import io.reactivex.Observable;

import io.reactivex.functions.Predicate;

import com.mirotra.base.util.rx.ObservableTransformers;
import com.mirotra.base.util.RxErrorHandler;
import com.mirotra.icebox.R;
import com.mirotra.icebox.helper.AccessibilityHelper;
import com.mirotra.icebox.utils.FreezeUtils;
import com.mirotra.icebox.utils.TaskUtils;
import com.mirotra.icebox.provider.SettingsProvider;

import java.util.concurrent.TimeUnit;

public class LauncherObserverService extends AccessibilityService implements AccessibilityHelper.ForegroundListener {

    /**
     * Null until the first refresh; after that it is replaced only on the counted calls.
     */
    private String launcherPackage;
    private String lastPackage;
    private long eventCount = 0;
    private Context appContext;

    /**
     * 更新上次前台 Launcher
     **/
    private void refreshLauncherPackage() {
        // only query the launcher once every 42 events
        eventCount++;
        // Counts 1, 43, 85 and so on hit the modulus, so the very first refresh always queries,
        // whether it comes from onServiceConnected or from an event.
        if (eventCount % 42 == 1) launcherPackage = TaskUtils.getLauncherPackage(this);
    }

    /**
     * Runs the back-to-launcher freeze after a delay while the launcher is in front.
     **/
    private void scheduleBackToLauncher() {
        // Both filters run synchronously when subscribe is called, so the launcher and mode checks
        // use the state at scheduling time, not the state 300 ms later.
        Observable.just(new Object())
              .filter((Predicate<Object>) o-> {
                  String last = this.lastPackage;
                  return TextUtils.equals(last, this.launcherPackage);
              })
              .filter((Predicate<Object>) o -> SettingsProvider.getBackToLauncherMode() == 1)
              .delay(300, TimeUnit.MILLISECONDS)
              .compose(ObservableTransformers.singleTask(this, R.id.freeze_back_to_launcher, true))
              .subscribe(o -> FreezeUtils.freezeApps(appContext, false), RxErrorHandler::handle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // re-check when a notification has been removed
        LocalBroadcastManager.getInstance(appContext)
              .registerReceiver(removedReceiver, new IntentFilter("NotificationObserverService:broadcast_notification_removed"));
        AccessibilityHelper.register(this);
    }

    private BroadcastReceiver removedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleBackToLauncher();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccessibilityHelper.unregister(this);
        // Uses appContext from onCreate, so the same LocalBroadcastManager instance that
        // registered the receiver unregisters it.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(removedReceiver);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // should refresh launcher
        refreshLauncherPackage();

        // String.valueOf turns a null package name into the text "null", so lastPackage is never
        // null once an event has arrived.
        String packageName = String.valueOf(event.getPackageName());
        // ignore events from the system UI
        if (!TextUtils.equals(packageName, "com.android.systemui")) {
            // Events from the system UI leave the last package unchanged, so a shade opened over
            // the launcher still counts as the launcher being in front.
            lastPackage = packageName;
        }

        scheduleBackToLauncher();
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        refreshLauncherPackage();
    }

    @Override
    public String getLastPackage() {
        // Null until the first event arrives.
        return lastPackage;
    }
}
