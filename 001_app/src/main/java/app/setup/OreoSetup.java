package app.setup;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.mirotra.icebox.R;
import com.mirotra.icebox.service.BackgroundService;

import app.notify.NotificationChannels;

/**
 * Set-up that Android 8 (API 26) and later need: the notification channels the app posts to.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class OreoSetup {
    /**
     * Creating an existing channel again only updates its name, so this can run at every start.
     * The ADB error and pairing channels are created by their own senders (AdbFreezer,
     * AdbParingNotificationChannelUtil).
     */
    public static void init(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Low importance: the background notification stays silent.
        manager.createNotificationChannel(NotificationChannels.createChannel(
                BackgroundService.CHANNEL_ID,
                context.getString(R.string.background_service_channel),
                NotificationManager.IMPORTANCE_LOW));
    }
}
