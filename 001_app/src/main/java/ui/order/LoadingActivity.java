/*
 * Adds a progress dialog, message dialogs and pro activation handling to the purchase screen.
 * Loading and message calls are routed through runUntilDestroy so UI work is skipped after
 * destroy. handlePayResult logs analytics, stores the activated state and payload, and starts a
 * condition check before running an optional follow-up. Dismissing a message dialog also hides
 * loading, so the two dialogs stay paired.
 */
package ui.order;

import app.util.ToastUtils;

import app.control.ActivityLauncher;
import app.control.ConditionChecker;
import app.control.PurchaseAnalytics;

import app.billing.PurchaseRecord;

import app.data.AppSettings;

import app.event.ProcessEvent;

import app.util2.ErrorReporter;

import rxutil.EventBus;

import ui.LifecycleDialogBuilder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;

public abstract class LoadingActivity extends AlipayPayActivity {

    private ProgressDialog progressDialog;

    private void showProgress() {
        // The null check stops a second spinner from stacking when showLoading is called twice.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, null, getString(R.string.alipay_pay_loading));
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgress create a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Shows a basic error message dialog.
     */
    protected void showError(String error) {
        showMessage(error, null, false, null);
    }

    /**
     * Shows a message dialog.
     */
    protected void showMessage(String error, @Nullable String neutralLabel, boolean hasCancel, @Nullable Runnable pb) {
        // An empty or null message shows no dialog and only hides the loading spinner.
        if (TextUtils.isEmpty(error)) {
            hideLoading();
        } else {
            runUntilDestroy(() -> showAlert(error, neutralLabel, pb, hasCancel));
        }
    }

    private void showAlert(String message, String actionLabel, Runnable action, boolean hasCancel) {
        AlertDialog.Builder dialog = new LifecycleDialogBuilder(this).setCancelable(false)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(actionLabel) ? getString(android.R.string.ok) : actionLabel,
                        (a, b) -> onConfirmRunnable(action, a, b));
        if (hasCancel) dialog.setNegativeButton(android.R.string.cancel, (a, b) -> onCancelDialog(a, b));
        // When isStarted() reports false, the message is shown as a toast instead, and the button
        // action never runs.
        if (isStarted()) dialog.show();
        else ToastUtils.showToast(this, message);
    }

    private void onCancelDialog(final DialogInterface d, int i) {
        hideLoading();
        d.dismiss();
    }

    private void onConfirmRunnable(Runnable action, DialogInterface d, int i) {
        d.dismiss();
        hideLoading();
        // The action runs after dismissal and after hideLoading is scheduled.
        if (action != null) action.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A ProcessEvent is posted on every destroy, whatever the purchase outcome.
        EventBus.getInstance().post(new ProcessEvent());
    }

    protected void handlePayResult(String payload, int id, boolean restore, Runnable i) {
        // restore true logs a paywall result of "purchased"; false logs a restore of "found".
        if (restore) {
            PurchaseAnalytics.logPaywallResult("alipay", "purchased", null, null,
                    getIntent().getStringExtra(ActivityLauncher.pageFromExtra), null);
        } else {
            PurchaseAnalytics.logPurchaseRestore("alipay", "found", true, null, null);
        }
        PurchaseAnalytics.logProStatus(true);
        PurchaseRecord record = AppSettings.getTarget26Config();
        // A stored record is cleared only when its token is "subs"; any other record is kept.
        if (record != null && "subs".equals(record.token))
            AppSettings.setTarget26Config(null);
        AppSettings.setProActivated(true);
        AppSettings.setTarget26Info(payload);
        ConditionChecker.checkConditions(this)
                .subscribe(AppSettings::setExtensionVerified, ErrorReporter::reportError);
        // The follow-up is skipped when it is null and otherwise runs only until destroy.
        if (i != null) runUntilDestroy(i);
    }

    /**
     * Shows the progress dialog via {@link #showProgress()}.
     */
    protected void showLoading() {
        runUntilDestroy(this::showProgress);
    }

    /**
     * Hides the progress dialog via {@link #hideProgress()} after a short delay.
     */
    protected void hideLoading() {
        // Hiding is delayed by 40 through runDelayedUntilDestroy, so it will not run after
        // destroy.
        runDelayedUntilDestroy(this::hideProgress, 40);
    }
}
