/*
 * On creation, checks the launching intent for the wireless-launch flag. If it is set, the code
 * selects the ADB daemon engine, announces it on the event bus and shows a toast. In either case
 * it then cancels the engine notification on the computation scheduler. The context must be an
 * Activity, because its intent is read through a cast.
 */
package app.main;

import app.control.Analytics2;
import app.control.EngineManager;

import app.data.AppSettings;

import app.lifecycle.LifecycleComponent;

import app.model3.ResultHolder;

import rxutil.ActionScheduler;
import rxutil.EventBus;

import app.util.ToastUtils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.content.ContextCompat;

import com.mirotra.icebox.R;

import io.reactivex.schedulers.Schedulers;

import java8.util.stream.RefStreams;

/**
 * 处理无线启动参数并移除引擎通知
 */
public class EngineStartupTask extends LifecycleComponent {

    @Override
    public int getViewId() {
        return 0;
    }

    private final Context context;

    public EngineStartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (((Activity)context).getIntent().getBooleanExtra("com.mirotra.IS_WIRELESS_LAUNCH", false)) {
            // 无线调试启动：自动激活对应引擎
            EngineManager.Engine engine = EngineManager.Engine.ENGINE_ADB_DAEMON;
            // The engine is stored before the ResultHolder event is posted, so listeners that read
            // settings see the new engine.
            AppSettings.setFeatureL(engine);
            EventBus.getInstance().post(new ResultHolder(engine));
            // Logging happens only when isFirstLaunch() returns false, and markFirstLaunch() is
            // called before the engine name is logged.
            if (!AppSettings.isFirstLaunch()) {
                AppSettings.markFirstLaunch();
                Analytics2.logInit(engine.name(), true);
            }
            ToastUtils.showToastRes(context, R.string.text_wireless_launch_toast);
        }

        ActionScheduler.schedule(this::cancelActiveNotification, Schedulers.computation());
    }

    private void cancelActiveNotification() {
        NotificationManager nm = ContextCompat.getSystemService(context, NotificationManager.class);

        // Scans the active notifications (getActiveNotifications needs API 23) for one with the
        // engine notification id. It cancels by that id only if one is present.
        RefStreams.of(nm.getActiveNotifications())
                .filter(EngineStartupTask::isIcebox)
                .findAny()
                .ifPresent(n -> cancelNotification(nm, n));
    }

    private static boolean isIcebox(StatusBarNotification sbn) {
        return sbn.getId() == R.id.notification_engine;
    }

    private static void cancelNotification(NotificationManager nm, StatusBarNotification sbn) {
        nm.cancel(R.id.notification_engine);
    }
}
