/*
 * Static entry points for acting on lists of apps: freezing and unfreezing through AppFreezer,
 * adding or removing management entries, launching, uninstalling and creating home-screen
 * shortcuts. Shortcut creation loads each icon, builds a ShortcutBuilder on the main thread, and
 * then, on Android O and later, sends the builders one at a time, waiting on PinResultBus for each
 * pin outcome before sending the next; older versions send them all directly. When a batch
 * finishes, a one-app batch may show a one-time notice dialog, and each package name is logged.
 * Bulk actions can be gated behind a confirmation dialog through showConfirmDialog.
 */
package app.control;

import app.util.ToastUtils;

import app.engine.AppFreezer;

import app.activity.BaseActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.main.MainPageController;

import app.data.AppSettings;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.AddShortcutSingleAppActivity;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.stream.StreamSupport;

import app.util2.SdkVersion;
import app.util2.ErrorReporter;
import app.util2.RandomUtils;

import rxutil.PairFunctions;

import app.dialog.GroupMenu;

import shortcut.PinResultBus;

import ui.LifecycleDialogBuilder;

public class AppOperations {

    /**
     * Discards each pin outcome; the Android O chain subscribes only so that its completion
     * triggers the finish action.
     */
    private static void ignore(PinResultBus.PinOutcome pinOutcomes) {
    }

    /**
     * Unfreezes the whole list in one call first, then logs each app and removes its management
     * entry.
     */
    public static void unmanageApps(Activity activity, List<AppInfo> appInfoList) {
        AppFreezer.unfreezeInfos(activity, appInfoList.toArray(new AppInfo[0]));

        for (AppInfo appInfo : appInfoList) {
            Analytics2.stubVersion(appInfo.getPackageName());
            appInfo.editManagement(activity)
                    .remove();
        }
    }

    /**
     * All apps go to AppFreezer in a single call, followed by one toast whatever the list size.
     */
    public static void unfreezeApps(final Activity activity, List<AppInfo> appInfoList) {
        AppFreezer.unfreezeInfos(activity, appInfoList.toArray(new AppInfo[0]));

        ToastUtils.showToastRes(activity, R.string.freeze_success);
    }

    /**
     * Same as launchAppWithIntent with a null chooser intent; the launch is requested before the
     * action is logged.
     */
    public static void launchApp(Activity activity, AppInfo appInfo) {
        launchAppWithIntent(activity, appInfo, null);
    }

    public static void launchAppWithIntent(Activity activity, AppInfo appInfo, @Nullable Intent chooserIntent) {
        AppFreezer.launchAppInfo(activity, appInfo, chooserIntent);
        Analytics2.stubAction(appInfo.getPackageName());
    }

    public static void onBatchClick(final BaseActivity activity, final List<AppInfo> selectedAppInfos, View anchor) {
        // The menu is built and shown inside the activity's runUntilDestroy callback rather than
        // directly.
        activity.runUntilDestroy(() -> {
            new GroupMenu(activity, anchor, selectedAppInfos).display();
        });
    }

    public static void refresh(BaseActivity activity) {
        // Does nothing when no MainPageController is bound to the activity's binding holder.
        activity.bindingHolder.findComponent(MainPageController.class).ifPresent(MainPageController::expand);
    }

    private static void startShortcutCreation(ShortcutBuilder shortcutBuilder, Disposable disposable) {
        // Called from doOnSubscribe in awaitPinResult, so a shortcut is sent only when its wait is
        // subscribed.
        shortcutBuilder.send();
    }

    // sends the shortcut on subscribe and waits for its pin result
    private static Observable<PinResultBus.PinOutcome> awaitPinResult(ShortcutBuilder shortcutBuilder) {
        // Because nothing is sent before subscription, the concat in createShortcuts decides when
        // each request goes out; the wait is keyed by the builder's id.
        return PinResultBus.INSTANCE.awaitResult(shortcutBuilder.getId())
                .doOnSubscribe(disposable -> startShortcutCreation(shortcutBuilder, disposable))
                .toObservable();
    }

    private static void removeShortcut(Activity activity, AppInfo appInfo) {
        // Removing a shortcut here consists solely of showing AppUninstallDialog's protected
        // dialog for the app.
        AppUninstallDialog.showProtectedDialog(activity, appInfo);
    }

    private static void addShortcut(Activity activity, AppShortcutModel appInfo, boolean showPrefix, Bitmap bitmap) {
        // The title gets the name prefix only when showPrefix is true, matching the bitmap
        // transform that createShortcut chose with the same flag.
        new ShortcutBuilder(activity).setApp(appInfo.appInfo, appInfo)
                .setTitle(IconPrefixHelper.addNamePrefix(String.valueOf(appInfo.shortLabel), showPrefix))
                .setBitmap(bitmap)
                .send();

        // Below Android O the task is moved to the back after sending; from O on it stays in
        // front.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.O)) {
            activity.moveTaskToBack(true);
        }
        // analytics
        Analytics2.logScreen(appInfo.getNewId());
    }

    /**
     * The order is: removeShortcut for each app, then one freeze call for the whole list, then a
     * single toast.
     */
    public static void removeShortcuts(final Activity activity, final List<AppInfo> appInfoList) {
        // Every app in the list goes through both steps, including any without a launcher icon.
        StreamSupport.stream(appInfoList).forEach(appInfo -> removeShortcut(activity, appInfo));
        AppFreezer.freezeInfos(activity, appInfoList.toArray(new AppInfo[0]));
        ToastUtils.showToastRes(activity, R.string.shortcut_removed);
    }

    /**
     * The Long is the timer's emitted value and is ignored; the dialog is built on the application
     * instance, so no activity reference is needed when the delayed timer fires.
     */
    private static void showDialog(Long __) {
        new DialogActivity.Builder(App.getInstance2())
                .setTitle(R.string.complete)
                .setMessage(R.string.freeze_success_notice)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void createShortcut(final Activity activity, final AppShortcutModel appInfo) {
        // The frozen state decides both the icon transform and the title prefix, so both follow
        // this one value.
        final boolean showPrefix = appInfo.appInfo.isFrozen();
        // The icon transform runs on the io scheduler and the shortcut is sent on the main thread;
        // on failure the error goes to ErrorReporter and nothing is sent.
        Single
                .just(appInfo.bitmap)
                .compose(IconPrefixHelper.bitmapIconTransformer(activity, showPrefix))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> addShortcut(activity, appInfo, showPrefix, bitmap), ErrorReporter::reportError);
    }

    private static Pair<AppInfo, Single<Bitmap>> shortcutPair(Activity activity, AppInfo it) {
        // The icon Single is only created here; it runs when flatMap subscribes to the chain from
        // buildShortcutObservable.
        return PairFunctions.pairOf(it, AddShortcutSingleAppActivity.loadIcon(activity, it));
    }

    private static Observable<ShortcutBuilder> buildShortcutObservable(Activity activity, AppInfo k, Single<Bitmap> v) {
        // Each loaded icon becomes one ShortcutBuilder, delivered on the main thread.
        return v
                .map(bitmap -> buildShortcut(activity, k, bitmap))
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    private static void finishShortcuts(boolean shouldFinishMainPage, Activity activity, List<AppInfo> appInfoList) {
        // Moving the task to the back needs both a pre-O device and a caller that asked for it;
        // manageApps passes false.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.O)
                && shouldFinishMainPage) {
            activity.moveTaskToBack(true);
        }
        // The size check counts the full input list, including apps filtered out for lacking a
        // launcher icon, so a one-element list reaches showStartupDialogs even when nothing was
        // sent.
        if (appInfoList.size() == 1) {
            showStartupDialogs();
        }

        StreamSupport.stream(appInfoList)
                .map(AppInfo::getPackageName)
                .forEach(Analytics2::logScreen);
    }

    public static void createShortcuts(final Activity activity, final List<AppInfo> appInfoList, final boolean shouldFinishMainPage) {

        // Apps without a launcher icon are dropped; flatMap merges the icon loads, so builders may
        // arrive in a different order than the list.
        Observable<ShortcutBuilder> mShortcutBuilderObservable = Observable.fromIterable(appInfoList)
                .filter(AppInfo::hasLauncherIcon)
                .map(it -> shortcutPair(activity, it))
                .flatMap(PairFunctions.toFunction((k, v) -> buildShortcutObservable(activity, k, v)));

        // Runs only on successful completion; an error in either branch goes to ErrorReporter and
        // skips it.
        Action onFinish = () -> finishShortcuts(shouldFinishMainPage, activity, appInfoList);
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Builders are collected into a list of deferred pin waits, then concat subscribes to
            // them one after another, so each shortcut is sent only after the previous pin outcome
            // has completed.
            mShortcutBuilderObservable
                    .observeOn(Schedulers.io())
                    .map(AppOperations::awaitPinResult)
                    .toList()
                    .flatMapObservable(Observable::concat)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppOperations::ignore, ErrorReporter::reportError, onFinish);
        } else {
            // Before Android O there is no pin result to wait for, so each builder is sent as soon
            // as it arrives.
            mShortcutBuilderObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShortcutBuilder::send, ErrorReporter::reportError, onFinish);
        }
    }

    private static ShortcutBuilder buildShortcut(Activity activity, AppInfo appInfo, Bitmap bitmap) {
        // use random label id
        return new ShortcutBuilder(activity)
                .setLabel(RandomUtils.randomInRange(0, 200) + appInfo.getPackageName() + appInfo.getUserHashCode())
                .setApp(appInfo, null)
                .setTitle(IconPrefixHelper.addNamePrefix(appInfo.getAppName(), appInfo.isFrozen()))
                .setBitmap(bitmap);
    }

    private static void showStartupDialogs() {
        // The two notices are exclusive: a device passing DeviceInfo.isHuaweiOrHonor never gets
        // the freeze notice.
        if (DeviceInfo.isHuaweiOrHonor()) {
            // This notice needs R.bool.is_big_land_device to be true, and the flag is set before
            // the dialog is shown, so it appears at most once.
            if (App.getInstance2().getResources().getBoolean(R.bool.is_big_land_device) && !AppSettings.isHuaweiShortcutProblem()) {
                // 显示一个华为/荣耀设备的提示
                AppSettings.markHuaweiShortcutProblem();
                new DialogActivity.Builder(App.getInstance2())
                        .setTitle(R.string.notice_huawei_device_title)
                        .setMessage(R.string.notice_huawei_device_text)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        } else if (AppSettings.shouldShowFreezeNotice()) {
            // 显示冻结应用提示
            AppSettings.recordFreezeNoticeShown();
            // The notice is recorded as shown at once but appears through showDialog only after a
            // four-second Maybe.timer.
            Maybe
                    .timer(4, TimeUnit.SECONDS)
                    .subscribe(AppOperations::showDialog, ErrorReporter::reportError);
        }
    }

    /**
     * Adapts the dialog click listener signature to a Runnable; the dialog and button arguments
     * are ignored.
     */
    private static void runOnConfirm(Runnable action, DialogInterface dialog, int which) {
        action.run();
    }

    public static void uninstallApp(Activity activity, AppInfo appInfo) {
        // Asks the system uninstaller for the package; an ActivityNotFoundException or
        // NullPointerException is swallowed, so a failure shows nothing to the user.
        try {
            Uri packageUri = Uri.parse("package:" + appInfo.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK starts the uninstaller in a task of its own.
            activity.startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | NullPointerException ignored) {
        }
    }

    /**
     * Shortcut handling comes first, then the freeze, then each app's management entry is
     * added.
     */
    public static void manageApps(Activity activity, List<AppInfo> appInfoList) {
        StreamSupport.stream(appInfoList).forEach(appInfo -> removeShortcut(activity, appInfo));
        AppFreezer.freezeInfos(activity, appInfoList.toArray(new AppInfo[0]));
        // Each app is logged and its management entry added only after the whole list has been
        // frozen.
        for (AppInfo appInfo : appInfoList) {
            Analytics2.stubLog(appInfo.getPackageName());
            appInfo.editManagement(activity)
                    .add();
        }

        // When AppSettings.isHevcDisabled() is true, shortcuts are created for the same list with
        // shouldFinishMainPage false, so the task is never moved to the back from here.
        if (AppSettings.isHevcDisabled()) {
            createShortcuts(activity, appInfoList, false);
        }
    }

    public static void showConfirmDialog(Activity activity, @StringRes int resTemplate, int size, Runnable runnable) {
        // A size of zero or one runs the action at once with no dialog.
        if (size <= 1) {
            runnable.run();
        } else {
            // The size is passed as a string argument to resTemplate, so a size of 3 fills it with
            // "3"; OK runs the action and Cancel only dismisses the dialog.
            new LifecycleDialogBuilder(activity)
                    .setMessage(activity.getString(resTemplate, String.valueOf(size)))
                    .setPositiveButton(android.R.string.ok, (__, ___) -> runOnConfirm(runnable, __, ___))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
