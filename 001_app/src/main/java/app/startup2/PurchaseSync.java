/*
 * Tracks purchase state and schedules purchase re-queries, keeping flags and timestamps in the
 * default preferences. init runs once per process: it registers an acknowledgement listener and
 * two billing observers, and starts a sync if a purchase is pending or needs acknowledgement.
 * maybeSync starts a sync when the stored next-sync time has passed or lies more than six hours
 * ahead. startSync queries purchases on an io thread, with a guard so queries never overlap.
 * applySyncResult then either clears the pending flag and waits six hours or keeps polling every
 * ten minutes. It also passes the chosen purchase to handlePurchase, which stores it, turns the
 * pro feature on and announces a first unlock.
 */
package app.startup2;

import app.util.ToastUtils;

import app.control.PurchaseAnalytics;
import app.control.DeviceInfo;

import app.event.ProcessEvent;

import app.util.collect.BillingRepository;

import app.billing.PurchaseManager;
import app.billing.PurchaseQueryResult;
import app.billing.PurchaseRecord;

import android.content.Context;

import androidx.annotation.Nullable;

import app.data.FlagStore;
import app.data.AppSettings;

import app.prefs.MmkvManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.util2.ErrorReporter;

import rxutil.EventBus;

public class PurchaseSync {
    public static void handlePurchase(Context context, PurchaseRecord r, @Nullable String source) {
        // Records that are not purchased are ignored entirely.
        if (!r.purchased) return;

        boolean hadFlag = FlagStore.getFlag();

        PurchaseRecord current = AppSettings.getTarget26Config();
        boolean hadOrder = (hadFlag && current == null);

        // The new record is stored if it is in-app. Otherwise it is stored only when the current
        // record is a non-in-app one, or when no record exists and the flag was not set. So a
        // stored in-app record is never replaced by a subscription. For example, with no current
        // record and the flag set, hadOrder is true and only an in-app record is stored.
        if (isInAppPurchase(r)
                || (current == null ? !hadOrder : !isInAppPurchase(current))) {
            AppSettings.setTarget26Config(r);
        }

        AppSettings.setFeatureJ(true);
        PurchaseAnalytics.logProStatus(true);

        // With a null source, as from the license restore, the flags are set but no toast or event
        // follows.
        if (source == null) return;

        // The toast and the ProcessEvent appear only if the flag was not set before. An "update"
        // purchase arriving while active is true is also skipped.
        if (!hadFlag && !("update".equals(source) && active)) {
            PurchaseAnalytics.logPurchaseBgUnlock(source, r.sku);
            ToastUtils.showToastRes(context, 2131821465);
            AndroidSchedulers.mainThread().scheduleDirect(() -> launchPurchaseSync());
        }
    }

    private static boolean isInAppPurchase(PurchaseRecord r) {
        return "inapp".equals(r.token);
    }

    private static boolean hasPendingPlayPurchase() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean(KEY_PENDING, false);
    }

    private static void launchPurchaseSync() {
        EventBus.getInstance().post(new ProcessEvent());
    }

    /**
     * TEN_MINUTES is 600,000 ms, NINETY_MINUTES is 5,400,000 ms and SIX_HOURS is 21,600,000 ms.
     */
    private static final long TEN_MINUTES = 1000 * 60 * 10;
    private static final long NINETY_MINUTES = TEN_MINUTES * 9;
    private static final long SIX_HOURS = NINETY_MINUTES * 4;
    private static final String KEY_PENDING = "play_purchase_pending";
    private static final String KEY_PENDING_AT = "play_purchase_pending_at";
    private static final String KEY_NEEDS_ACK = "play_purchase_needs_ack";
    private static final String KEY_NEXT_SYNC = "play_purchase_next_sync";
    private static final AtomicBoolean syncInProgress = new AtomicBoolean(false);
    /**
     * Counts failed acknowledgements. startSync snapshots it so applySyncResult can tell whether
     * any failed while the query ran.
     */
    private static final AtomicInteger ackCounter = new AtomicInteger();
    private static volatile boolean active = false;
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private static void onAcknowledged(String token, int code, int purchaseState) {
        PurchaseAnalytics.logPurchaseAck(token, code, purchaseState);

        // A non-zero code is treated as a failed acknowledgement. It sets the needs-ack flag and
        // moves the next sync to ten minutes from now.
        if (code != 0) {
            ackCounter.incrementAndGet();
            MmkvManager.getInstance().getDefaultPrefs().putBoolean(KEY_NEEDS_ACK, true);
            scheduleSync(TEN_MINUTES);
        }
    }

    private static void handleUpdate(Context context, PurchaseRecord it) {
        handlePurchase(context, it, "update");
    }

    /**
     * Any restored purchase only marks the state pending; the record itself is not read.
     */
    private static void handleSyncResult(PurchaseRecord purchase) {
        markPending();
    }

    private static void clearSyncing() {
        syncInProgress.set(false);
    }

    private static void onPurchaseResult(Context context, long queryStartTime, int ackCounterSnapshot, PurchaseQueryResult result) {
        applySyncResult(context, result, queryStartTime, ackCounterSnapshot);
    }

    public static void markPending() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean(KEY_PENDING, true);
        // The pending timestamp is compared with queryStartTime in applySyncResult. A mark made
        // during a query therefore keeps polling at ten minutes instead of clearing the pending
        // flag.
        MmkvManager.getInstance().getDefaultPrefs().putLong(KEY_PENDING_AT, System.currentTimeMillis());
        scheduleSync(TEN_MINUTES);
    }

    private static boolean needsAcknowledgement() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean(KEY_NEEDS_ACK, false);
    }

    private static void applySyncResult(Context context, PurchaseQueryResult result,
                                        long queryStartTime, int ackSnapshot) {
        // If neither purchase type was queried, no flag or schedule changes.
        if (!result.inAppQueried && !result.subsQueried) {
            return;
        }

        boolean bothTypesPresent = (result.inAppQueried && result.subsQueried);
        boolean notifiedSinceQueryStart =
                MmkvManager.getInstance().getDefaultPrefs().getLong(KEY_PENDING_AT, 0L) >= queryStartTime;
        boolean newAcksDuringQuery =
                ackCounter.get() > ackSnapshot;

        // The needs-ack flag is cleared only when both types were queried and no acknowledgement
        // failed since the snapshot.
        if (bothTypesPresent && !newAcksDuringQuery) {
            MmkvManager.getInstance().getDefaultPrefs().putBoolean(KEY_NEEDS_ACK, false);
        }

        // The pending flag is cleared and the next sync set six hours out only if all of these
        // hold: nothing is pending, nothing was marked since the query began, both types were
        // queried and no acknowledgement is needed. For example, if only in-app purchases were
        // queried and nothing is pending, the next sync is in ten minutes.
        if (result.pendingPurchases.isEmpty() && !notifiedSinceQueryStart) {
            if (bothTypesPresent && !needsAcknowledgement()) {
                MmkvManager.getInstance().getDefaultPrefs().putBoolean(KEY_PENDING, false);
                scheduleSync(SIX_HOURS);
            } else {
                scheduleSync(TEN_MINUTES);
            }
        } else {
            markPending();
        }

        PurchaseRecord effective = pickPurchase(result.purchases);
        if (effective != null) {
            handlePurchase(context, effective, "sync");
        }
    }

    // Takes the first purchase, replaced only by an in-app one while the kept one is not in-app.
    @Nullable
    public static PurchaseRecord pickPurchase(List<PurchaseRecord> purchases) {
        // Example: subs A, subs B, inapp C, inapp D yields C. An empty list yields null.
        PurchaseRecord effective = null;
        for (PurchaseRecord purchase : purchases) {
            if (effective == null
                    || (!isInAppPurchase(effective) && isInAppPurchase(purchase))) {
                effective = purchase;
            }
        }
        return effective;
    }

    public static void init(Context context) {
        // compareAndSet lets only the first caller register listeners; later calls return.
        if (!started.compareAndSet(false, true)) {
            return;
        }

        // The long-lived subscriptions hold the application context rather than the passed
        // context.
        Context applicationContext = context.getApplicationContext();

        PurchaseManager.setListener((p, r, t) -> onAcknowledged(p, r, t));

        BillingRepository.observeOwnedPurchases(applicationContext)
                .subscribe(
                        it -> handleUpdate(applicationContext, it), throwable -> ErrorReporter.reportError(throwable)
                );

        BillingRepository.observeRestoredPurchases(applicationContext)
                .subscribe(
                        purchase -> handleSyncResult(purchase), throwable -> ErrorReporter.reportError(throwable));

        // A sync at init needs a pending or unacknowledged purchase and available GMS.
        if ((hasPendingPlayPurchase() || needsAcknowledgement())
                && DeviceInfo.checkGmsAvailable(applicationContext)) {
            startSync(applicationContext);
        }
    }

    public static void scheduleDefaultSync() {
        scheduleSync(TEN_MINUTES);
    }

    /**
     * Only stores a deadline; maybeSync reads it later, and nothing starts here.
     */
    private static void scheduleSync(long delayMillis) {
        MmkvManager.getInstance().getDefaultPrefs().putLong(KEY_NEXT_SYNC, System.currentTimeMillis() + delayMillis);
    }

    public static void setActive(boolean value) {
        active = value;
        if (value) {
            // Zeroing the deadline makes the next maybeSync start a sync, since now >= 0.
            MmkvManager.getInstance().getDefaultPrefs().putLong(KEY_NEXT_SYNC, 0L);
        }
    }

    public static void startSync(Context context) {
        if (!syncInProgress.compareAndSet(false, true)) {
            return;
        }

        Context appContext = context.getApplicationContext();
        // The start time and the counter snapshot are taken before the query, so applySyncResult
        // can detect marks and acknowledgement failures made while it ran.
        long queryStartTime = System.currentTimeMillis();
        int ackCounterSnapshot = ackCounter.get();

        BillingRepository.queryAllPurchases(appContext)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> clearSyncing())
                .subscribe(
                        result -> onPurchaseResult(appContext, queryStartTime, ackCounterSnapshot, result), throwable -> ErrorReporter.reportError(throwable)
                );
    }

    public static void maybeSync(Context context) {
        if (!DeviceInfo.checkGmsAvailable(context)) return;
        long now = System.currentTimeMillis();
        long next = MmkvManager.getInstance().getDefaultPrefs().getLong(KEY_NEXT_SYNC, 0L);
        // A deadline more than six hours ahead also triggers a sync. For example, next = now +
        // SIX_HOURS + 1 syncs at once.
        if (now >= next || next - now > SIX_HOURS) {
            startSync(context);
        }
    }
}
