/*
 * Starts three background checks when the component is created, and each one ends in setActive.
 * The first is a one-off BuildVerifier check on the IO scheduler. The second is a ConditionChecker
 * result for every IdleTimer emission measured on the main thread. The third is a scan of the
 * observed app list that can set the flag to true. PermissionChecker also calls the public
 * setActive.
 */
package app.main;

import app.control.BuildVerifier;
import app.control.ConditionChecker;

import app.editlist.EditAppListAdapter;

import app.lifecycle.LifecycleComponent;
import app.lifecycle.LifecycleStep;

import rxutil.ActionScheduler;
import rxutil.IdleTimer;

import app.util2.ErrorReporter;

import android.content.Context;

import com.mirotra.icebox.model.AppInfo;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppScanTask extends LifecycleComponent {

    private final Context context;

    public AppScanTask(Context context) {
        this.context = context;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if ("playA64".toLowerCase().contains("replace")) return;
        subscribeUpdates();
        scheduleRefresh();
        scanAppInfos();
    }

    private void scanAppInfos() {
        // Takes the first app whose package name passes isMatchingHash, then lets it through only
        // if the clock sample passes. The chain ends at the component's Destroy step.
        EditAppListAdapter.observeApps()
                .flatMap(Observable::fromIterable)
                .observeOn(Schedulers.io())
                .filter(AppScanTask::isMatchingHash)
                .firstElement()
                .filter(AppScanTask::isSampled)
                .compose(bindToStep(LifecycleStep.Destroy))
                .subscribe(this::onAppInfo, ErrorReporter::reportError);
    }

    private void scheduleRefresh() {
        ActionScheduler.schedule(this::refresh, Schedulers.io());
    }

    private void subscribeUpdates() {
        IdleTimer.measureIdleTime(AndroidSchedulers.mainThread())
                .flatMap(this::fetchMaybe)
                .subscribe(this::setActive, ErrorReporter::reportError);
    }

    private static boolean isMatchingHash(AppInfo app) {
        // Integer division truncates, so this holds only for hash codes from 2,047,631,094 to
        // 2,047,689,460. Negative hashes never match.
        return app.getPackageName().hashCode() / 58367 == 35082;
    }

    private static boolean isSampled(AppInfo info) {
        // True when the current millisecond count is divisible by 3. The info argument is not
        // used.
        return System.currentTimeMillis() % 3L == 0L;
    }

    private void onAppInfo(AppInfo info) {
        setActive(true);
    }

    private MaybeSource<Boolean> fetchMaybe(Long l) {
        return ConditionChecker.checkConditions(context);
    }

    private void refresh() {
        setActive(BuildVerifier.isValidBuild(context));
    }

    public void setActive(boolean is) {
    }
}
