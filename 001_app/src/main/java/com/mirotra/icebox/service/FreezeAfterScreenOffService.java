/*
 * Freezes all apps a set delay after the screen turns off, while the freeze state reads 0. On
 * creation the service registers a receiver for screen on and off broadcasts. Each broadcast
 * cancels any pending alarm, rechecks the state and the delay, and on screen off sets a wakeup
 * alarm. The alarm fires a shared PendingIntent that starts WakeUpIntentService with its
 * freeze-all extra. The service stops itself when the state is not 0 or the delay is negative, and
 * unregisters its receiver on destroy.
 */
package com.mirotra.icebox.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Pair;

import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import com.mirotra.base.util.ErrorHandler;
import com.mirotra.base.util.function.PairFunctions;
import com.mirotra.icebox.provider.FreezeStateManager;

import java.util.Date;

/**
 * Schedules freezing all apps after the screen turns off, according to the delay setting.
 */
public class FreezeAfterScreenOffService extends Service {

    /**
     * Built once and shared by scheduleAlarm and cancelAlarm, so a cancel targets the same alarm
     * that was set; being static, it is kept across service instances in the same process.
     */
    private static PendingIntent pendingIntent;
    private BroadcastReceiver screenReceiver;
    /**
     * Set only on the path that registers the receiver, because onCreate can stop the service
     * without registering, and onDestroy must unregister only a receiver that was registered.
     */
    private boolean receiverRegistered;

    public static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getAlarmIntent(context));
    }

    /**
     * Sets a one-shot RTC wakeup alarm at wall-clock now plus delayMillis, e.g. a 30-second delay
     * fires at now + 30000 ms; setting again with the same PendingIntent replaces the earlier
     * alarm.
     */
    public static void scheduleAlarm(Context context, int delayMillis) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP,
                new Date().getTime() + delayMillis,
                getAlarmIntent(context));
    }

    /**
     * The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent identity on every
     * call, which is what lets cancelAlarm match the alarm from scheduleAlarm.
     */
    private static PendingIntent getAlarmIntent(Context context) {
        // Construct an intent that will execute the WakeUpIntentService and reuse it.
        if (pendingIntent == null) {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, WakeUpIntentService.class);
            intent.putExtra("WakeUpIntentService:FREEZE_ALL", true);
            // Create a PendingIntent to be triggered when the alarm goes off
            pendingIntent = PendingIntent.getService(appContext,
                    4762, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only runs while the freeze state is 0
        if (FreezeStateManager.getFreezeState() != 0) {
            stopSelf();
        } else {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent is ignored; all other work runs on the io scheduler, off the
                    // main thread.
                    if (intent == null) return;
                    //noinspection CodeBlock2Expr
                    Observable.just(intent)
                            .subscribeOn(Schedulers.io())
                            // get action string
                            .map(Intent::getAction)
                            // cancel any pending alarm
                            .doOnNext((Consumer<String>) action -> {
                                // Every screen event, on or off, first clears a pending freeze, so
                                // turning the screen back on before the delay ends aborts it.
                                cancelAlarm(getApplicationContext());
                            })
                            // check freeze state
                            .filter((io.reactivex.functions.Predicate<String>) action -> {
                                // The state is read again for each event because it may have
                                // changed since onCreate; a nonzero state stops the service and
                                // drops the event.
                                if (FreezeStateManager.getFreezeState() == 0) {
                                    // continue
                                    return true;
                                } else {
                                    stopSelf();
                                    return false;
                                }
                            })
                            // check delay setting
                            .map(action -> Pair.create(action, FreezeStateManager.getFreezeDelaySeconds()))
                            .filter(PairFunctions.predicate((BiPredicate<String, Integer>) (action, seconds) -> {
                                // A negative delay stops the service; zero passes and schedules
                                // the alarm for immediately.
                                if (seconds >= 0) {
                                    return true;
                                } else {
                                    stopSelf();
                                    return false;
                                }
                            }))
                            .subscribe(PairFunctions.consumer((action, seconds) -> {
                                // Only screen off schedules; screen on passes the filters but only
                                // cancels the alarm above. With a delay of 60 seconds the alarm is
                                // set 60000 ms ahead.
                                switch (action) {
                                    case Intent.ACTION_SCREEN_OFF:
                                        scheduleAlarm(getApplicationContext(), seconds * 1000);
                                        break;
                                }
                            }), (Consumer<Throwable>) ErrorHandler::handle);
                }
            };
            IntentFilter filter;
            filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so a service that stopped in onCreate without registering does not call
        // unregisterReceiver.
        if (receiverRegistered) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // Each start request rechecks the state, so starting the service again after the state has
        // changed stops it; the result from super is returned unchanged.
        if (FreezeStateManager.getFreezeState() != 0) {
            // stop service
            stopSelf();
        }
        return result;
    }
}
