/*
 * Handles the purchase callbacks of UpgradeActivity, and each callback first hides the progress
 * indicator. On success the record goes to PurchaseSync and the screen closes. A pending purchase
 * is marked in PurchaseSync and shows a notice, not-found shows a toast, a failure explains the
 * likely cause, and a cancel only hides progress.
 */
package com.mirotra.icebox.activity.pGActivity;

import app.util.LocaleUtils;
import app.util.ToastUtils;

import app.control.DeviceInfo;

import app.purchase.ui.UpgradeActivity;

import app.billing.PurchaseRecord;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.mirotra.icebox.R;

import app.startup2.PurchaseSync;

import ui.LifecycleDialogBuilder;

public class PGActivity extends UpgradeActivity {

    @Override
    public void onPurchaseCanceled() {
        hideProgress();

    }

    @Override
    public void onPurchaseFailed(@Nullable Throwable throwable) {
        hideProgress();
        showErrorDialog();
    }

    @Override
    public void onNotFound() {
        hideProgress();
        ToastUtils.showToastRes(this, R.string.question_not_found);
    }

    @Override
    public void onPendingPurchase(PurchaseRecord purchase) {
        hideProgress();
        // Records the pending state in PurchaseSync before the notice appears.
        PurchaseSync.markPending();
        new LifecycleDialogBuilder(this)
                .setTitle(R.string.payment_pending)
                .setMessage(R.string.payment_pending_desc)
                .setPositiveButton(R.string.ok, null)
                .show();

    }

    @Override
    public void onPurchaseSuccess(PurchaseRecord record) {
        hideProgress();
        // Passes the record to PurchaseSync before the toast and finish.
        PurchaseSync.handlePurchase(this, record, null);
        ToastUtils.showToastRes(this, R.string.question_checkout_succeed);
        finish();
    }

    private void showErrorDialog() {

        // On MIUI with a Chinese locale, a permission hint dialog appears; this does not depend on
        // the GMS check below, so two dialogs can show.
        if (DeviceInfo.isMiui(this)
                && LocaleUtils.isChinese(getApplicationContext())) {
            new LifecycleDialogBuilder(PGActivity.this)
                    .setTitle(R.string.upgrade_activity_failed_forbidden)
                    .setMessage("MIUI 请确保已在系统中打开 Google、Play 商店、Google 服务 3 个应用的全部权限，包括悬浮窗等.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        // If GMS is available, only a generic failure toast is shown; otherwise a dialog names the
        // GMS status.
        if (DeviceInfo.isGmsAvailable(appContext)) {
            ToastUtils.showToastRes(PGActivity.this,
                    R.string.upgrade_activity_failed_content);
        } else {
            String gmsEx = getString(R.string.gms_exception_22222,
                    DeviceInfo.getGmsStatusName(appContext));

            // On devices flagged isNexus, a status text containing "update" in any case is wrapped
            // in the second string.
            if (getResources().getBoolean(R.bool.isNexus) &&
                    gmsEx.toLowerCase().contains("update")) {
                gmsEx = getString(R.string.gms_exception_1111, gmsEx);
            }

            new LifecycleDialogBuilder(PGActivity.this)
                    .setTitle(R.string.upgrade_activity_failed_forbidden)
                    .setMessage(gmsEx)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
