/*
 * Shows the pro upgrade screen and routes its buttons into the purchase flow of
 * BasePurchaseActivity: one button starts a purchase behind a progress dialog, another rechecks an
 * earlier one. Results arrive in onPurchaseResult, which closes the dialog, stores the purchased
 * flag on success and logs a purchase event of the matching kind. A separate dialog offers another
 * payment path that opens a payment app and copies the receiving account to the clipboard. UI work
 * runs through runOnUi and postDelayed tasks, each given this activity.
 */
package com.mirotra.icebox.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mirotra.icebox.Constants;
import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.base.BasePurchaseActivity;
import com.mirotra.icebox.model.pref.AppPreferences;
import com.mirotra.icebox.utils.PackageUtils;
import com.mirotra.icebox.utils.PurchaseEvents;

public class PurchaseProActivity extends BasePurchaseActivity {
    private TextView titleView, summaryView;
    private Button purchaseButton, hasPurchasedButton, cancelButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pro);
        titleView = (TextView) findViewById(R.id.title_activity_purchase);
        summaryView = (TextView) findViewById(R.id.summary_activity_purchase);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        hasPurchasedButton = (Button) findViewById(R.id.btn_has_purchased);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // The summary string takes two format arguments: the summary count from AppPreferences and
        // a fixed price string.
        summaryView.setText(getString(R.string.summary_activity_purchase, AppPreferences.getInstance().getSummaryCount(),"$0.99"));
        if (getResources().getInteger(R.integer.visible_zh_cn) == 0) {
        }
    }

    @Override
    public void onPurchaseResult(boolean success, String from) {
        // dismissProgressDialog closes the dialog 40 ms later on both outcomes.
        dismissProgressDialog();
        if (success) {
            // On success the UI task runs first, the purchased flag is persisted, and a follow-up
            // task runs after 320 ms; the event counts as the alternate payment only when from
            // equals is_from_alipay, and the constant-first equals sends a null from down the
            // normal path.
            runOnUi(new PurchaseSucceededTask(this));
            AppPreferences.getInstance().setPurchased(true);
            postDelayed(new PurchaseSucceededDelayedTask(this), 320);
            if ("is_from_alipay".equals(from)) {
                PurchaseEvents.onAlipayPurchased();
            } else {
                PurchaseEvents.onPurchased();
            }
        } else {
            runOnUi(new PurchaseFailedTask(this));
            PurchaseEvents.onPurchaseFailed();
        }
    }

    private void showProgressDialog() {
        runOnUi(new ShowProgressDialogTask(this));
    }

    private void dismissProgressDialog() {
        postDelayed(new DismissProgressDialogTask(this), 40);
    }

    final void copyAlipayAccount() {
        try {
            // Any exception from launching the app is caught and turned into a local broadcast
            // with action broadcast_receiver_action; the toast and the clipboard copy run either
            // way.
            PackageUtils.launchApp(context, "com.eg.android.AlipayGphone", true);
        } catch (Exception e) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast_receiver_action"));
        }
        Toast.makeText(context,getString(R.string.chinese_toast_account_copied,"pay@shop.example"), Toast.LENGTH_LONG).show();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText("pay@shop.example");
    }

    final void showPurchaseSuccessDialog() {
        // Not cancelable, so only the OK button, handled by PurchaseSuccessDialogClickListener,
        // closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.chinese_purchase_success_dialog_title)
                .setMessage(R.string.chinese_purchase_success_dialog_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PurchaseSuccessDialogClickListener(this))
                .create().show();
    }

    public void onViewClick(View view) {
        // Ids other than these four are ignored.
        switch (view.getId()) {
            case R.id.btn_purchase:
                purchasePro();
                break;
            case R.id.btn_has_purchased:
                onAlreadyPurchased();
                break;
            case R.id.btn_alipay:
                showAlipayDialog();
                break;
            case R.id.btn_cancel:
                onCancelClick();
                break;
        }
    }

    public void purchasePro() {
        // The progress dialog is requested before startPurchase; onPurchaseResult dismisses it on
        // either outcome.
        showProgressDialog();
        startPurchase();
    }

    public void showAlipayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chinese_purchase_dialog_title)
                .setMessage(getString(R.string.chinese_purchase_dialog_message, Constants.ALIPAY_DIALOG_ARG))
                .setCancelable(false)
                .setPositiveButton(R.string.chinese_purchase_dialog_to_purchase, new AlipayPurchaseClickListener(this))
                .setNeutralButton(android.R.string.cancel, new AlipayCancelClickListener(this));
        // The purchased button appears only once local_pref_has_clicked_alipay is stored as true
        // in the LocalSharedPreference file.
        if (getPreferences().getBoolean("local_pref_has_clicked_alipay", false)) {
            builder.setNegativeButton(getString(R.string.chinese_purchase_dialog_purchased),
                    new AlipayPurchasedClickListener(this));
        }
        builder.show();
    }

    public void onAlreadyPurchased() {
        checkPurchased();
    }

    public void onCancelClick() {
        onBackPressed();
    }

    public SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; this no-arg method sits beside
        // Activity.getPreferences(int) and does not override it.
        return getSharedPreferences("LocalSharedPreference", 0);
    }
}
