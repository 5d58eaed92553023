/*
 * Computes the trial length from remote config, clamped to MiuiAppConfig.delays, where index 0 is
 * the minimum, 1 the default and 2 the maximum. It also computes the time left from a stored start
 * timestamp. The Pro checks defer to AppSettings.isProEnabled.
 */
package app.control;

import app.zenderen.MiuiAppConfig;

import app.config.AppConfig;
import app.data.AppSettings;

import android.content.Context;

import androidx.annotation.StringRes;

import app.util2.ErrorReporter;

public class TrialHelper {
    /**
     * @return days (trial days for a non-purchased user)
     */
    public static int getTrialDays() {
        try {
            // The default is used when the config yields nothing; a null tryOutContinue makes map
            // throw, and the catch below then returns the default.
            int days = AppConfig.loadConfig()
                    .map(TrialHelper::getOfferValue)
                    .blockingGet(MiuiAppConfig.delays[1]);
            // values outside the allowed range fall back to the default
            if (days > MiuiAppConfig.delays[2]) {
                days = MiuiAppConfig.delays[1];
            } else if (days < MiuiAppConfig.delays[0]) {
                days = MiuiAppConfig.delays[1];
            }
            return days;
        } catch (Throwable e) {
            ErrorReporter.reportError(e);
            return MiuiAppConfig.delays[1];
        }
    }

    public static long getRemainingTrialMillis() {
        long startTime = AppSettings.getLastInlineUpdate();
        // A negative start time means no trial start was stored, reported as -1.
        if (startTime < 0) {
            return -1L;
        }
        // The long literal keeps the days-to-milliseconds product in long arithmetic.
        long tryoutDayLong = 86400000L * getTrialDays();
        long millis = tryoutDayLong - (System.currentTimeMillis() - startTime);
        // The result exceeds the full trial length only when the start lies in the future, as
        // after a clock change, giving -2. A 7-day trial started 8 days ago returns minus one day
        // in milliseconds.
        if (millis > tryoutDayLong) {
            return -2L;
        } else {
            return millis;
        }
    }

    public static boolean isProEnabled(Context context, @StringRes int message) {
        boolean fullVersion = AppSettings.isProEnabled();
        if (fullVersion) {
            return true;
        }
        return false;
    }

    private static Integer getOfferValue(AppConfig config) {
        return config.tryOutContinue;
    }

    /**
     * @return true means Pro function is available
     */
    public static boolean isPro() {
        return AppSettings.isProEnabled();
    }
}
