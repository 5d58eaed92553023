package moe.shizuku.manager.wireless_adb.util

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.util2.ErrorReporter
import moe.shizuku.manager.wireless_adb.component.AdbPairingService

/**
 * Utility class for wireless debugging related intents and state checks.
 */
@TargetApi(Build.VERSION_CODES.R)
object WirelessDebugUtils {

    fun getIgnoreBatteryOptimizationIntent(context: Context) = Intent().apply {
            // Opens the system-wide battery optimization list, not a prompt for this app.
            action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        }

    fun getDeveloperSettingsIntent() = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)

    fun getAppNotificationSettingsIntent(context: Context) = Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    }

    fun getSettingsIntent() = Intent(Settings.ACTION_SETTINGS)

    fun getVpnSettingsIntent() = Intent(Settings.ACTION_VPN_SETTINGS)

    /**
     * Get WiFi settings intent. Uses the WiFi panel when it can be resolved, falls back to full settings otherwise.
     */
    fun getWifiSettingsIntent(context: Context): Intent {
        val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
        // If no activity handles the Wi-Fi panel, the full Wi-Fi settings screen is used.
        return if (panelIntent.resolveActivity(context.packageManager) != null) {
            panelIntent
        } else {
            Intent(Settings.ACTION_WIFI_SETTINGS)
        }
    }

    fun isIgnoringBatteryOptimizations2(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * Check if this is a Xiaomi/Redmi/MIUI device.
     * @return true if the device is a Xiaomi or Redmi device, or runs MIUI.
     */
    fun isXiaomiDevice(): Boolean {
        return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) ||
               Build.MANUFACTURER.equals("Redmi", ignoreCase = true) ||
               Build.DISPLAY.contains("MIUI", ignoreCase = true) ||
               Build.VERSION.INCREMENTAL.contains("MIUI", ignoreCase = true)
    }

    /**
     * Check if notifications are enabled.
     * @return true if notifications are enabled.
     */
    fun areNotificationsEnabled(context: Context) =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Check if ADB is enabled.
     * @return true if ADB is enabled, null on API 37 and later.
     */
    fun isAdbEnabled(context: Context): Boolean? =
        if (Build.VERSION.SDK_INT >= 37) {
            // The ADB flag is not reported from API 37 on.
            null
        }
        else {
            // A missing setting reads as 0, so it is reported as disabled.
            Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        }

    /**
     * Check if there's an active VPN connection.
     * @return true if an active VPN is detected.
     */
    fun hasVpnConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true at the first VPN network. Networks whose capabilities are null are skipped.
        connectivityManager.allNetworks.forEach { network ->
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Check if WiFi is connected.
     * Note: This only checks WiFi transport, not Ethernet.
     * @return true if WiFi is connected.
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as not connected.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Start the pairing service and open the wireless debugging toggle in developer settings.
     */
    @RequiresApi
    fun startWirelessDebugging(context: Context) {
        // Starts the pairing service first, then opens developer settings. The fragment args key
        // asks Settings to highlight the wireless debugging toggle.
        context.startForegroundService(AdbPairingService.createStartIntent(context))
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                .putExtra(":settings:fragment_args_key", "toggle_adb_wireless")
        )
    }

    /**
     * Enable wireless debugging through Settings.
     * Requires WRITE_SECURE_SETTINGS permission to work.
     */
    fun enableWirelessDebugging(context: Context) {
        // Write ADB settings through Settings provider APIs.
        // Requires WRITE_SECURE_SETTINGS permission to work.
        // Sets adb_wifi_enabled to 1 to enable wireless adb.

        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS)
            .let { it == PackageManager.PERMISSION_GRANTED }
        // Without the permission, Settings.Global writes throw SecurityException, so return
        // without writing.
        if (!granted) return

        // Both writes share one try. If the first throws, the second is skipped and the error is
        // reported.
        try {
            Settings.Global.putInt(context.contentResolver, "adb_wifi_enabled", 1)
            Settings.Global.putLong(context.contentResolver, "adb_allowed_connection_time", 0L)
        } catch (e: Exception) {
            ErrorReporter.reportError(e)
        }
    }
}
