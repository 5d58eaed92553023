/*
 * Handles the outcome of a purchase flow run by the base class. It first hides the progress
 * indicator. On success it records the purchase in PurchaseStateProvider, shows a toast and closes
 * the screen. On failure it shows either a short toast or a dialog describing resultCode.
 */
package com.mirotra.icebox.activity.purchaseProActivity;

import android.content.DialogInterface;

import com.mirotra.base.view.DialogBuilder;
import com.mirotra.icebox.R;
import com.mirotra.icebox.helper.ToastHelper;
import com.mirotra.icebox.provider.PurchaseStateProvider;
import com.mirotra.icebox.utils.PurchaseErrors;

public class PurchaseProActivity extends BasePurchaseProActivity {
    @Override
    public void onPurchaseResult(boolean success) {
        hideProgress();
        if (success) {
            onPurchaseSuccess();
        } else {
            showPurchaseDialog();
        }
    }

    private void onPurchaseSuccess() {
        PurchaseStateProvider.setPurchased(true);

        ToastHelper.show(this, R.string.q4);

        finish();
    }

    private void showPurchaseDialog() {
        // Codes that PurchaseErrors recognises get only a toast and return early, without the
        // dialog.
        if (PurchaseErrors.isKnown(resultCode)) {
            ToastHelper.show(this, R.string.q3);
            return;
        }

        String warning = getString(R.string.gh, PurchaseErrors.describe(resultCode));
        // When the boolean resource h is true and the described error contains "update" in any
        // letter case, a Chinese hint is appended about waiting for Google Play services to finish
        // updating.
        if (getResources().getBoolean(R.bool.h) && warning.toLowerCase().contains("update")) {
            warning += "\n您可能需要先连接 wifi 并保持翻墙数小时, 等待 Google Play 服务完成更新.";

        }

        new DialogBuilder(this)
                .setTitle(R.string.lx)
                .setMessage(warning)
                .setPositiveButton(R.string.b2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
