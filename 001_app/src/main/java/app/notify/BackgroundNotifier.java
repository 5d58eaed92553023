/*
 * Reacts to package broadcasts by updating AppInfoRepository, then rebuilds a background
 * notification listing managed apps. onPackageChanged keeps the AppUIDInfo entries that
 * AppFilters.isExternalPackage accepts, turns them into AppInfoIndex items coded 1, 2 or 3,
 * applies adds and removals to the repository, posts each distinct item on the EventBus and calls
 * refreshNotificationAll. queryAndRefresh loads managed apps, passes them through
 * AppFilters.notFrozenFilter and hands the result to applyBackgroundState. That method adds or
 * removes BackgroundService reason 2 and broadcasts whether the quick settings tile should show as
 * active.
 */
package app.notify;

import app.control.AppFilters;

import app.model3.AppInfoIndex;

import app.data.AppInfoRepository;
import app.data.AppSettings;
import app.data.AppUidStore;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.BackgroundReason;
import com.mirotra.icebox.service.BackgroundService;
import com.mirotra.icebox.service.FreezeAllIntentService;
import com.mirotra.icebox.uiComponent.preference.FreezeStylePreference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java8.util.Optional;
import java8.util.StringJoiner;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import app.util2.ErrorReporter;
import app.util2.PendingIntentFlags;

import rxutil.EventBus;
import rxutil.LifecycleBinder;

public class BackgroundNotifier {
    public static void broadcastQsActive(Context context, boolean active) {
        // The broadcast is limited to this app's own package, and the action string doubles as the
        // extra key for the boolean.
        context.sendBroadcast(new Intent("QuickSettingService:BROADCAST_QS_ACTIVE").setPackage(context.getPackageName()).putExtra("QuickSettingService:BROADCAST_QS_ACTIVE", active));
    }

    public static void onPackageChanged(Context context, String appState, AppUIDInfo[] packageName, UserHandle userHandle) {
        PackageManager packageManager = context.getPackageManager();
        // A null array becomes an empty stream, so the switch below works on an empty array rather
        // than throwing.
        AppUIDInfo[] managedInfos = Optional.ofNullable(packageName).stream()
                .flatMap(RefStreams::of)
                .filter(BackgroundNotifier::isPackageManaged)
                .toArray(BackgroundNotifier::newUidArray);
        Observable<AppInfoIndex> stream;
        switch (appState) {
            case Intent.ACTION_PACKAGE_ADDED:  // fall-through
            case Intent.ACTION_PACKAGE_CHANGED:
                // Added or changed packages are grouped by toStateCode, 1 if AppInfo.Lookup
                // already holds the entry and 3 if it is new; entries the package manager can't
                // resolve are dropped.
                stream = Observable.fromArray(managedInfos)
                        .groupBy(BackgroundNotifier::toStateCode)
                        .flatMap(grouped -> BackgroundNotifier.resolveGroup(packageManager, grouped));
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // Only entries AppInfo.Lookup knows are kept, and resolveRemovedApp decides
                // whether each is really gone (2) or still present (1).
                stream = Observable.fromArray(managedInfos)
                        .map(AppInfo.Lookup::find)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .map(appInfo -> resolveRemovedApp(packageManager, appInfo))
                        .subscribeOn(Schedulers.io());
                break;
            default:
                // Any other action emits nothing, so neither the EventBus post nor the refresh
                // happens.
                stream = Observable.empty();
                break;
        }
        stream
                .doOnNext((Consumer<AppInfoIndex>) item -> {
                    // 2: the app is gone, 3: the app is new to the repository
                    switch (item.index) {
                        case 3:
                            AppInfoRepository.addApp(item.appInfo);
                            break;
                        case 2:
                            AppInfoRepository.removeApp(item.appInfo);
                            // Cancels the notification posted with id 216; if no
                            // NotificationManager is returned, that step is skipped.
                            NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                            if (manager != null) {
                                manager.cancel(216);
                            }
                            break;
                        default:
                            break;
                    }
                })
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(index -> {
                    EventBus.getInstance().post(index);

                    // Runs once per emitted item, so a broadcast carrying several packages
                    // triggers several refreshes.
                    refreshNotificationAll(context);
                }, ErrorReporter::report);
    }

    public static void refreshNotificationAll(Context context) {
        refreshNotification(context, true);
    }

    public static void refreshNotification(Context context, boolean checkStyle) {
        // alive is true here and is passed on unchanged to BackgroundService.addReason.
        queryAndRefresh(context, checkStyle, true);
    }

    public static void queryAndRefresh(Context context, boolean checkStyle, final boolean alive) {
        // The application context is used for the lifecycle binding and the service calls, while
        // the caller's context loads the apps and builds the text.
        final Context c = context.getApplicationContext();
        AppInfoRepository.getManagedApps()
                .getAppsSingle(context)
                .compose(LifecycleBinder.bindUntilView(c, R.id.fab, true))
                .compose(AppFilters.notFrozenFilter(true))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(managedApps -> {
                    applyBackgroundState(checkStyle, c, context, alive, managedApps);
                }, ErrorReporter::report);
    }

    private static StringJoiner createAppNameJoiner() {
        return new StringJoiner(", ");
    }

    private static void applyBackgroundState(boolean checkStyle, Context c, Context context, boolean alive, List<AppInfo> appInfos) {
        // A freeze style of -1 counts as no style set.
        boolean hasFreezeStyle = AppSettings.getFreezeStyle() != -1;
        if (appInfos.size() > 0 && (!checkStyle || hasFreezeStyle)) {
            BackgroundService.addReason(c, 2,
                    buildBackgroundReason(context, appInfos), alive);
        } else {
            BackgroundService.removeReason(c, 2);
        }
        // The tile state depends only on the list size, so the tile can show active while the
        // notification reason is removed.
        boolean activeTileVisible = appInfos.size() > 0;
        broadcastQsActive(c, activeTileVisible);
    }

    private static boolean isPackageManaged(AppUIDInfo info) {
        return AppFilters.isExternalPackage(info.packageName);
    }

    /**
     * Array factory for toArray, so the stream yields AppUIDInfo[] instead of Object[].
     */
    private static AppUIDInfo[] newUidArray(int i) {
        return new AppUIDInfo[i];
    }

    // 2 when the app is neither installed nor listed in AppUidStore any more, else 1
    private static AppInfoIndex resolveRemovedApp(PackageManager packageManager, AppInfo appInfo) {
        Optional<AppInfo> etc = AppInfo.fromNullable(packageManager, AppUIDInfo.from(appInfo), true);
        // Because || short-circuits, the store is asked only when the app can no longer be
        // resolved; an app the store still lists (disabled through the daemon) yields 1.
        int packageState = etc.isPresent() || AppUidStore.INSTANCE.isAllowed(new AppUIDInfo(appInfo.getPackageName(), appInfo.getUserHashCode())) ?
                1 : 2;
        // Falls back to the stored AppInfo when the package can't be resolved, so a removal still
        // has an entry to remove from the repository.
        return new AppInfoIndex(etc.orElse(appInfo), packageState);
    }

    private static Integer toStateCode(AppUIDInfo appUIDInfo) {
        return AppInfo.Lookup.contains(appUIDInfo) ? 1 : 3;
    }

    private static Optional<AppInfo> findAppInfo(PackageManager packageManager, AppUIDInfo appUIDInfo) {
        return AppInfo.fromNullable(packageManager, appUIDInfo, true);
    }

    private static AppInfoIndex withGroupCount(final GroupedObservable<Integer, AppUIDInfo> grouped, AppInfo appInfo) {
        // The group key, the 1 or 3 from toStateCode, becomes the item's index.
        return new AppInfoIndex(appInfo, grouped.getKey());
    }

    private static ObservableSource<AppInfoIndex> resolveGroup(PackageManager packageManager, GroupedObservable<Integer, AppUIDInfo> grouped) {
        return grouped
                .map(appUIDInfo -> findAppInfo(packageManager, appUIDInfo))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(appInfo -> withGroupCount(grouped, appInfo))
                .subscribeOn(Schedulers.io());
    }

    private static BackgroundReason buildBackgroundReason(Context context, List<AppInfo> appInfos) {
        // Joins app names with ", "; setEmptyValue only matters for an empty list, which
        // applyBackgroundState never passes here.
        String appsText = StreamSupport.stream(appInfos)
                .map(AppInfo::getAppName)
                .collect(BackgroundNotifier::createAppNameJoiner, StringJoiner::add, StringJoiner::merge)
                .setEmptyValue(context.getString(2131821201))
                .toString();

        // The label of the current freeze style's action, lowercased, fills the title format.
        String actionString = context.getString(FreezeStylePreference.getActionNameRes(AppSettings.getFreezeStyle())).toLowerCase();

        final String title = context.getString(2131821093, actionString);
        final String text = context.getString(2131821091, appInfos.size(), appsText);
        // With exactly one app, "Apps pending" in the formatted text becomes "App pending". The
        // action is a PendingIntent with request code 331 that starts FreezeAllIntentService with
        // both freeze-all and toast extras set.
        return new BackgroundReason(title, appInfos.size() == 1 ? text.replace("Apps pending", "App pending") : text, new BackgroundReason.NotificationAction(2131230998, context.getString(2131821087),
                PendingIntent.getService(context, 331,
                        new Intent(context, FreezeAllIntentService.class)
                                .putExtra("FreezeAllIntentService:EXTRA_FREEZE_ALL", true)
                                .putExtra("FreezeAllIntentService:EXTRA_WITH_TOAST", true)
                        , PendingIntentFlags.FLAGS)
        ));
    }
}
