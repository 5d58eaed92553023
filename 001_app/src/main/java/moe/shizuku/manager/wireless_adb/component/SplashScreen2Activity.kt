/*
 * Shows a Compose splash screen with the system bars tinted to the splash background, then on each
 * resume hands itself to the application's bridge callbacks through onSplashResumed, which decides
 * where to go next.
 */
package moe.shizuku.manager.wireless_adb.component

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.core.content.ContextCompat
import app.base2.BaseLifecycleActivity
import app.util2.EventBus
import com.mirotra.icebox.R as AppResources
import moe.shizuku.manager.wireless_adb.component.ui.SplashScreen
import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge

class SplashScreen2Activity : BaseLifecycleActivity(), EventBus {

    /**
     * The cast throws ClassCastException unless the application class implements
     * IAppMain2WirelessAdbBridge; this activity never navigates on its own.
     */
    private fun navigateToMain() {
        (application as IAppMain2WirelessAdbBridge).callbacks().onSplashResumed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏和导航栏颜色
        val startBackgroundColor = AppResources.color.splash_background
        window.apply {
            // Resolving the color through this activity's context lets theme-specific resource
            // values apply.
            statusBarColor = ContextCompat.getColor(this@SplashScreen2Activity, startBackgroundColor)
            navigationBarColor = ContextCompat.getColor(this@SplashScreen2Activity, startBackgroundColor)
        }

        setContent {
            MaterialTheme(colorScheme = lightColorScheme()) {
                SplashScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns to this activity, so onSplashResumed can be
        // called more than once.
        navigateToMain()
    }


}
