/*
 * A lifecycle callback that, once registered on App, sees every activity as it is created. Unless
 * an exemption applies, it starts SplashScreen2Activity in a new cleared task and finishes the
 * created activity. The exemptions are tested in order: EventBus activities, class names
 * containing "ProxyBilling", the first launch, and intents flagged as wireless launches. The
 * private constructor leaves register as the only way to create one.
 */
package app.control;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.App;

import app.data.AppSettings;
import app.util2.EventBus;

import moe.shizuku.manager.wireless_adb.component.SplashScreen2Activity;

public class SplashRedirectCallbacks implements Application.ActivityLifecycleCallbacks {
    private SplashRedirectCallbacks() {
    }

    public static void register(App context) {
        context.registerActivityLifecycleCallbacks(new SplashRedirectCallbacks());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof EventBus) {
            return;
        }
        // Matches by substring, so any class whose name contains this text is exempt.
        if (activity.getClass().getName().contains("ProxyBilling")) {
            return;
        }
        // No redirect happens on the first launch.
        if (AppSettings.isFirstLaunch()) {
            return;
        }
        Intent intent = activity.getIntent();
        // An activity can be created with a null intent, hence the check before reading the extra.
        if (intent != null
                && intent.getBooleanExtra("com.mirotra.IS_WIRELESS_LAUNCH", false)) {
            return;
        }
        Intent redirect = new Intent(activity, SplashScreen2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(redirect);
        activity.finish();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
