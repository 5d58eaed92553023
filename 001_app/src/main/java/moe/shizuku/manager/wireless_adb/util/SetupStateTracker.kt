/*
 * Keeps setup-guide progress in private shared preferences. recordStep counts each visit and
 * stores the newest step. On the first visit it also stores that step and a start time.
 * getDebugSummary reads these values back as a short text.
 */
package moe.shizuku.manager.wireless_adb.util

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import com.mirotra.icebox.App

/**
 * Tracks user progress through setup guide steps.
 */
object SetupStateTracker {

    private val prefs: SharedPreferences = App.getInstance()
        .getSharedPreferences("0x663d250a", MODE_PRIVATE)

    private fun minutesSinceFirstStep(): Long {
        val startTime = prefs.getLong("0x32743c73", 0)
        // Returns -1 before any step is recorded. For example, 330000 ms elapsed gives 5 minutes,
        // because integer division truncates.
        return if (startTime == 0L) -1 else (System.currentTimeMillis() - startTime) / 1000 / 60
    }

    fun getDebugSummary(): String {
        val max: Int = prefs.getInt("0x32743c71", -1)
        val newest: Int = prefs.getInt("0x32743c72", -1)
        val clicks: Int = prefs.getInt("0x32743c70", 0)
        return "$max/$newest, $clicks, ${minutesSinceFirstStep()}"
    }

    fun recordStep(step: Int) {
        val currentTotalClick = prefs.getInt("0x32743c70", 0) + 1
        val currentMaxStep = prefs.getInt("0x32743c71", -1)

        prefs.edit {
            putInt("0x32743c70", currentTotalClick)
            putInt("0x32743c72", step)  // Record newest step visited
            // The -1 default means no step has been stored yet, so this branch runs only on the
            // first call.
            if (currentMaxStep == -1) {
                putLong("0x32743c73", System.currentTimeMillis())
                putInt("0x32743c71", step)  // Record first step visited
            }
        }
    }
}
