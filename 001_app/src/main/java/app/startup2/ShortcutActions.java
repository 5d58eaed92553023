/*
 * Handles launches from app shortcuts and turns repeated clicks into freeze or launch actions.
 * onShortcutClicked launches at once when there is no recent launch or the click type is NONE;
 * otherwise it posts a PendingAction to the event bus. The singleton's constructor subscribes
 * twice to these actions. One stream, throttled to the first DOUBLE_TO_FREEZE action per 320 ms,
 * unfreezes the app. The other groups actions per app and buffers each group until two clicks
 * arrive or 320 ms pass without a click, then calls handleClick with the first action and the
 * click count. An app with an empty label stops the action.
 */
package app.startup2;

import app.util.ToastUtils;

import app.control.PackageHelper;

import app.engine.AppFreezer;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.mirotra.icebox.activity.ShortcutActionActivity;
import com.mirotra.icebox.model.AppUIDInfo;

import app.data.AppSettings;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.Lists;

import app.util2.CollectionUtil;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;

import rxutil.EventBus;
import rxutil.PairFunctions;

public enum ShortcutActions {
    INSTANCE;

    /**
     * Serves as both the throttle window and the debounce gap that ends a click sequence.
     */
    public static final long DOUBLE_CLICK_TIME = 320L;

    public enum ClickType {
        NONE,
        DOUBLE_TO_OPEN,
        DOUBLE_TO_FREEZE
    }

    ShortcutActions() {
        // DOUBLE_TO_FREEZE actions also reach unfreezeApp, which calls unfreezeUids.
        EventBus.getInstance()
                .eventsOf(PendingAction.class)
                .filter(pendingAction -> isDoubleToFreeze(pendingAction))
                .throttleFirst(DOUBLE_CLICK_TIME, TimeUnit.MILLISECONDS)
                .subscribe(pendingAction -> unfreezeApp(pendingAction), throwable -> ErrorReporter.reportError(throwable));
        // Groups are keyed by extractPackageName. Each group is published so that the buffer in
        // subscribeDoubleClick and its debounce boundary read the same clicks.
        EventBus.getInstance()
                .eventsOf(PendingAction.class)
                .groupBy(pendingAction -> extractPackageName(pendingAction))
                .map(Observable::publish)
                .doOnNext(ConnectableObservable::connect)
                .subscribe(
                        observable -> subscribeDoubleClick(observable), throwable -> ErrorReporter.reportError(throwable)
                );
    }

    @Nullable
    private static String ensureShortcutLabel(Context context, AppUIDInfo appInfo) {
        String label = PackageHelper.getAppLabel(context.getPackageManager(), appInfo.packageName);
        if (TextUtils.isEmpty(label)) {
            if (SdkVersion.isSdkAtLeast(25)) {
                context.getSystemService(ShortcutManager.class).disableShortcuts(
                        Lists.of(appInfo.packageName),
                        (CharSequence) context.getString(2131821188)
                );
            }
            ToastUtils.showToastRes(context, 2131821441);
        }

        return label;
    }

    /**
     * Keeps the application context, so actions held in the bus streams never hold the activity.
     */
    private static class PendingAction {
        final Context appContext;
        final AppUIDInfo info;
        @Nullable
        final Intent intent;
        final ClickType clickType;

        public PendingAction(Context context, AppUIDInfo info, @Nullable Intent intent, ClickType clickType) {
            this.appContext = context.getApplicationContext();
            this.info = info;
            this.intent = intent;
            this.clickType = clickType;
        }
    }

    private static boolean isDoubleToFreeze(PendingAction pendingAction) {
        return pendingAction.clickType == ClickType.DOUBLE_TO_FREEZE;
    }

    private static void unfreezeApp(PendingAction action) {
        AppFreezer.unfreezeUids(action.appContext, action.info);
    }

    private static String extractPackageName(PendingAction action) {
        // The key is the info's string form, so infos whose strings are equal share one click
        // group.
        return action.info.toString();
    }

    private static Pair<PendingAction, Integer> pairActions(List<PendingAction> pa) {
        // Uses the first action in the buffer and the buffer size as the click count. The buffer
        // holds at most two actions, so the count is 1 or 2.
        return PairFunctions.pairOf(pa.get(0), pa.size());
    }

    private static void handleClick(PendingAction action, Integer clickCount) {
        Context ctx = action.appContext;
        ClickType type = action.clickType;
        AppUIDInfo info = action.info;
        Intent launchIntent = action.intent;

        String label = ensureShortcutLabel(ctx, info);
        if (TextUtils.isEmpty(label)) {
            return;
        }

        // One and two clicks swap roles by type. For DOUBLE_TO_OPEN one click freezes and two
        // call launchAppUid, and for DOUBLE_TO_FREEZE it is the reverse. Any other count only
        // posts the finish event.
        if (clickCount == 1) {
            switch (type) {
                case DOUBLE_TO_OPEN:
                    AppFreezer.freezeUids(ctx, info);
                    ToastUtils.showToast(ctx, ctx.getString(2131821486, label));
                    break;
                case DOUBLE_TO_FREEZE:
                    AppFreezer.launchAppUid(ctx, info, launchIntent);
                    break;
            }
        } else if (clickCount == 2) {
            switch (type) {
                case DOUBLE_TO_OPEN:
                    AppFreezer.launchAppUid(ctx, info, launchIntent);
                    break;
                case DOUBLE_TO_FREEZE:
                    AppFreezer.freezeUids(ctx, info);
                    ToastUtils.showToast(ctx, ctx.getString(2131821486, label));
                    break;
            }
        }

        // Posted after each click whose label is non-empty, whatever the count.
        EventBus.getInstance().post(
                new ShortcutActionActivity.FinishEvent(2000L)
        );
    }

    private static void subscribeDoubleClick(ConnectableObservable<PendingAction> observable) {
        // A buffer closes when 320 ms pass without a click or when it holds two actions. Clicks at
        // 0 and 200 ms emit a buffer of two at the second click; a single click emits a buffer of
        // one after 320 ms. Empty buffers are filtered out.
        observable.buffer(observable.debounce(
                DOUBLE_CLICK_TIME,
                TimeUnit.MILLISECONDS

        ), 2)
                .filter(CollectionUtil::isNotEmpty)
                .map(
                        pa -> pairActions(pa)
                )
                .subscribe(
                        PairFunctions.toConsumer((action, clickCount) -> handleClick(action, clickCount)), throwable -> ErrorReporter.reportError(throwable)
                );
    }

    public void onShortcutClicked(BaseActivity activity, AppUIDInfo appInfo, @Nullable Intent launchIntent, boolean hasRecentLaunch) {
        ClickType clickType = AppSettings.getFeatureS();
        // With no recent launch, or with the NONE type, the app launches immediately, but only if
        // its label is non-empty.
        if (!hasRecentLaunch || clickType == ClickType.NONE) {
            if (!TextUtils.isEmpty(ensureShortcutLabel(activity, appInfo))) {
                AppFreezer.launchAppUid(activity, appInfo, launchIntent);
            }
        } else {
            EventBus.getInstance()
                    .post(new PendingAction(activity, appInfo, launchIntent, clickType));
        }
    }

}
