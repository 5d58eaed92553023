/*
 * Registers the silent, badge-free, high-importance channel used for ADB pairing notifications,
 * and does nothing below Android O.
 */
package moe.shizuku.manager.wireless_adb.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.util2.SdkVersion
import com.mirotra.icebox.R as AppResources

object AdbParingNotificationChannelUtil {

    /**
     * Create a notification channel for ADB pairing.
     */
    fun createPairingChannel(context: Context) {
        // Notification channels exist only from API 26, so older versions skip registration.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.O)) return

        val notificationManager = context.getSystemService(NotificationManager::class.java)

        val channel = NotificationChannel(
            "adb_pairing",
            context.getString(AppResources.string.E),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setSound(null, null)
            setShowBadge(false)
            // Bubble control was added in Q, so it is set only there.
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.Q)) setAllowBubbles(false)
        }
        // Registration is skipped if the service lookup returned null.
        notificationManager?.createNotificationChannel(channel)
    }
}
