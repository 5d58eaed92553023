/*
 * Checks the stored license at startup. If target26 info exists and quick launch is marked
 * updated, it asks the server whether the order is alive and applies the response. Otherwise, if
 * the stored purchase record is a subscription and no target26 info exists, it restores the
 * purchase from billing. Codes -317 and -307 clear purchase state and the stored info. Request
 * failures count toward a failure limit and reset state when AppSettings.incrementFreezeFailures
 * returns true. A restore that finds no purchase clears the stored record and schedules a default
 * sync.
 */
package app.startup2;

import app.control.ApiClient;
import app.control.PurchaseAnalytics;

import app.util.collect.BillingRepository;

import app.config.IdTimestampRecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.mirotra.icebox.activity.DialogActivity;

import app.data.AppSettings;

import app.billing.PurchaseRecord;

import io.reactivex.schedulers.Schedulers;

import java.util.NoSuchElementException;

import app.util2.ErrorReporter;

public class LicenseChecker {
    public static void checkLicense(Context context) {
        // This check takes precedence, so a restore is only tried when it fails.
        boolean flag = hasValidLicense();
        PurchaseRecord t26 = AppSettings.getTarget26Config();
        // Requires a stored record whose token is "subs" and no target26 info. An "inapp" record
        // or a null record leads to no action.
        boolean flag2 = (t26 != null && "subs".equals(t26.token) && !AppSettings.hasTarget26Info());
        if (flag) {
            verifyLicense(context);
        } else if (flag2) {
            restoreSubscription(context, t26);
        }
    }

    private static void verifyLicense(Context context) {
        String t26Info = AppSettings.getTarget26Info();
        // requestSequentially builds one request per host through buildRequest. retry(1L)
        // resubscribes once after an error, and results are handled on the computation scheduler.
        ApiClient.requestSequentially(host -> buildRequest(t26Info, host))
                .retry(1L)
                .observeOn(Schedulers.computation())
                .subscribe(
                        response -> handleResponse(context, response),
                        throwable -> handleError(throwable)
                );
    }

    private static void restoreSubscription(Context context, PurchaseRecord pr) {
        // firstOrError keeps only the first purchase emitted. A stream that completes empty fails
        // with NoSuchElementException, which handleRestoreError treats as "no purchase".
        BillingRepository.observeAllPurchases(context)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .subscribe(purchaseRecord -> onPurchaseRestored(context, purchaseRecord), throwable -> handleRestoreError(throwable));
    }

    private static void postMainHandler() {
        new Handler(Looper.getMainLooper()).post(
                () -> isCheckDue()
        );
    }

    @WorkerThread
    private static void handleResultCode(int code) {
        // Both codes reset purchase state and clear the target26 info, and -317 also posts work to
        // the main thread. Any other negative code changes nothing.
        switch (code) {
            case -317:
                resetPurchaseState();
                AppSettings.clearTarget26Info();
                postMainHandler();
                break;
            case -307:
                resetPurchaseState();
                AppSettings.clearTarget26Info();
                break;
        }
    }

    // Calls itself without a base case, so running it overflows the stack.
    private static boolean isCheckDue() {
        return (isCheckDue() ? 0L : System.currentTimeMillis() + 1L) > 0L;
    }

    @WorkerThread
    private static void onNoOp(int code) {
    }

    private static IdTimestampRecord buildRequest(String t26Info, String host) {
        return ApiClient.queryOrderAlive(host, t26Info);
    }

    private static void handleResponse(Context context, IdTimestampRecord response) {
        // The timestamp is saved before the code is examined, so it is recorded for every
        // response. Positive codes go to the empty onNoOp, and zero skips both branches.
        AppSettings.setQuickLaunchUpdatedTime(response.timestamp);
        int code = response.code;
        if (code > 0) {
            onNoOp(code);
        } else if (code < 0) {
            handleResultCode(code);
        }

        // A non-empty label is shown as a dialog with one positive button. The failure count is
        // reset for every response that arrives, whatever its code.
        if (!TextUtils.isEmpty(response.label)) {
            new DialogActivity.Builder(context)
                    .setMessage(response.label)
                    .setPositiveButton(2131820630, null)
                    .show();
        }

        AppSettings.resetFreezeFailures();
    }

    private static void handleError(Throwable throwable) {
        // The reset happens only when incrementFreezeFailures reports true; the error is reported
        // in every case.
        if (AppSettings.incrementFreezeFailures()) {
            resetPurchaseState();
        }
        ErrorReporter.reportError(throwable);
    }

    private static void onPurchaseRestored(Context context, PurchaseRecord purchaseRecord) {
        PurchaseSync.handlePurchase(context, purchaseRecord, null);
    }

    private static void handleRestoreError(Throwable throwable) {
        // Only the empty-stream error clears the stored purchase record. Other errors are reported
        // and leave the record in place.
        if (throwable instanceof NoSuchElementException) {
            resetPurchaseState();
            AppSettings.setTarget26Config(null);
            PurchaseSync.scheduleDefaultSync();
        } else {
            ErrorReporter.reportError(throwable);
        }
    }

    private static void resetPurchaseState() {
        PurchaseAnalytics.logProStatus(false);
        AppSettings.setFeatureJ(false);
        AppSettings.setExtensionVerified(false);
    }

    private static boolean hasValidLicense() {
        return AppSettings.getTarget26Info() != null && AppSettings.isQuickLaunchUpdated();
    }
}
