/*
 * Coordinates the engine list. Items register here, an available flag sums up whether any of three
 * external helpers is usable, and enable starts the chosen engine. Starting logs the choice and
 * shows a progress dialog for one second. It then saves the engine, posts it on the event bus,
 * marks first launch, and restarts into the assist main screen while finishing the current task.
 * Availability checks and old-data cleanup run on computation threads.
 */
package engine.item;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivityForAssist;
import com.mirotra.icebox.utils.island.IslandUtil;
import com.mirotra.shizuku.ShizukuHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.base2.BaseLifecycleActivity;
import app.control.AppDataManager;
import app.control.Analytics2;
import app.control.EngineManager.Engine;
import app.data.AppSettings;
import app.model3.ResultHolder;
import app.stopcheck.StopAppChecker;
import app.util2.ErrorReporter;
import rxutil.ActionScheduler;
import rxutil.EventBus;

public class EngineManager extends BaseObservable {

    private final Context context;
    /**
     * Filled by register; being a set, it keeps one entry when the same item object is registered
     * twice.
     */
    private final HashSet<EngineItem> items = new HashSet<>();
    @Bindable
    public boolean available = false;

    public EngineManager(Context context) {
        this.context = context;

    }

    private void updateAvailable() {
        // True when any one of the Island, Shizuku or stop-app checks passes. refreshStatus runs
        // it on a computation thread, then bindings are notified.
        available = IslandUtil.isAvailable(context)
                || ShizukuHelper.isApiPermissionDefined(context)
                || StopAppChecker.isStopAppValid(context);

        notifyPropertyChanged(38);
    }

    private static void launchEngine(ProgressDialog progressDialog,
                                     BaseLifecycleActivity activity,
                                     Engine engine) {
        // The engine is saved and announced before the new task is started.
        AppSettings.setFeatureL(engine);
        EventBus.getInstance().post(new ResultHolder(engine));
        AppSettings.markFirstLaunch();

        progressDialog.dismiss();

        // NEW_TASK with CLEAR_TASK replaces the whole back stack, and finishAndRemoveTask also
        // drops the current task from recents.
        activity.startActivity(new Intent(activity, MainActivityForAssist.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finishAndRemoveTask();
    }

    // 存在旧数据时清理并重新初始化
    private void initDaemon() {
        // Wipes and re-initialises only when old data exists; otherwise nothing changes.
        if (AppDataManager.hasIceboxData(context)) {
            AppDataManager.cleanIceboxData(context);
            AppDataManager.initialize(context);
        }
    }

    public static void startEngine(BaseLifecycleActivity activity, Engine engine) {
        Analytics2.logInit(engine.name(), true);

        ProgressDialog progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.progress_initializing));
        // delay runs on RxJava's computation scheduler by default, so the analytics call happens
        // there. The result then moves to the main thread and is dropped if the activity is
        // destroyed first.
        Single.just(engine)
                .delay(1, TimeUnit.SECONDS)
                .doOnSuccess(Analytics2::logAnalyticsValue)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(e -> launchEngine(progressDialog, activity, e),
                        ErrorReporter::reportError);
    }

    private void refreshInBackground() {
        ActionScheduler.schedule(this::initDaemon, Schedulers.computation());

    }

    public void register(EngineItem engineItem) {
        this.items.add(engineItem);
    }

    public void refreshStatus() {
        ActionScheduler.schedule(this::updateAvailable, Schedulers.computation());
    }

    /**
     * Only logs a failed init for the engine; no setting or field changes.
     */
    public void disable(EngineItem item) {
        Analytics2.logInit(item.engine.name(), false);
    }

    /**
     * refresh runs the old-data cleanup, while refreshStatus recomputes available; the two are
     * separate calls.
     */
    public void refresh() {
        refreshInBackground();
    }

    public void enable(EngineItem item) {
        // This cast requires the manager's context to be a BaseLifecycleActivity.
        startEngine((BaseLifecycleActivity) context, item.engine);
    }
}
