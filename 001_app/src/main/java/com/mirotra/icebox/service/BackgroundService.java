package com.mirotra.icebox.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.model.BackgroundReason;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.notify.BackgroundNotifier;
import app.util2.PendingIntentFlags;
import app.util2.SafeRunner;

/**
 * Shows the app's background notification, built from the reasons other parts of the app add
 * under an id (BackgroundNotifier adds reason 2, the apps waiting to be frozen). While a reason
 * asks to be kept alive, the service runs in the foreground with that notification; otherwise
 * the notification is posted on its own and the service stops.
 */
public class BackgroundService extends Service {

    /**
     * The notification channel, created by app.setup.NotificationSetup.
     */
    public static final String CHANNEL_ID = "background_service";

    /**
     * Reason id of the apps pending freeze; as an action it makes the service refresh that reason.
     */
    public static final int REASON_PENDING_FREEZE = 2;

    /**
     * The notification that TaskDescriptionActivity and BackgroundNotifier cancel.
     */
    private static final int NOTIFICATION_ID = 216;

    private static final String EXTRA_ACTION = "BackgroundService:EXTRA_ACTION";

    /**
     * Reasons by id; the lowest id is the one shown. ALIVE holds the ids that keep the service in
     * the foreground. Both are guarded by REASONS.
     */
    private static final Map<Integer, BackgroundReason> REASONS = new TreeMap<>();
    private static final Set<Integer> ALIVE = new HashSet<>();

    public static void addReason(Context context, int id, BackgroundReason reason, boolean alive) {
        synchronized (REASONS) {
            REASONS.put(id, reason);
            if (alive) {
                ALIVE.add(id);
            } else {
                ALIVE.remove(id);
            }
        }
        update(context);
    }

    public static void removeReason(Context context, int id) {
        synchronized (REASONS) {
            REASONS.remove(id);
            ALIVE.remove(id);
        }
        update(context);
    }

    /**
     * Starts the service with an action; action {@link #REASON_PENDING_FREEZE} rebuilds that
     * reason from the current app list.
     */
    public static void startWithAction(Context context, int action) {
        // Android 8 and later refuse to start a service while the app is in the background; the
        // refusal is reported, not thrown.
        SafeRunner.runSafely(() -> context.startService(new Intent(context, BackgroundService.class)
                .putExtra(EXTRA_ACTION, action)));
    }

    @Nullable
    private static BackgroundReason currentReason() {
        synchronized (REASONS) {
            return REASONS.isEmpty() ? null : REASONS.values().iterator().next();
        }
    }

    private static boolean keepsAlive() {
        synchronized (REASONS) {
            return !ALIVE.isEmpty();
        }
    }

    private static void update(Context context) {
        Context appContext = context.getApplicationContext();
        BackgroundReason reason = currentReason();
        if (reason == null) {
            appContext.stopService(new Intent(appContext, BackgroundService.class));
            NotificationManagerCompat.from(appContext).cancel(NOTIFICATION_ID);
            return;
        }
        if (!keepsAlive()) {
            appContext.stopService(new Intent(appContext, BackgroundService.class));
        }
        // Posted first, so it shows even when the foreground start below is refused.
        NotificationManagerCompat.from(appContext).notify(NOTIFICATION_ID, buildNotification(appContext, reason));
        if (keepsAlive()) {
            // onStartCommand takes the same notification into the foreground. Android 12 and later
            // refuse a foreground start from the background; that is reported, not thrown.
            SafeRunner.runSafely(() -> ContextCompat.startForegroundService(appContext,
                    new Intent(appContext, BackgroundService.class)));
        }
    }

    private static Notification buildNotification(Context context, BackgroundReason reason) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(reason.title)
                .setContentText(reason.text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(reason.text))
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(reason.action.icon, reason.action.label, reason.action.intent);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntentFlags.FLAGS));
        }
        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra(EXTRA_ACTION, 0) == REASON_PENDING_FREEZE) {
            // The new reason comes back through addReason or removeReason.
            BackgroundNotifier.refreshNotificationAll(this);
        }
        BackgroundReason reason = currentReason();
        if (reason != null && keepsAlive()) {
            startForeground(NOTIFICATION_ID, buildNotification(this, reason));
            return START_NOT_STICKY;
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
