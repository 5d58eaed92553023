/*
 * Drives a purchase screen. onCreate fills the feature text and buttons, logs a paywall view, and
 * requests a purchase notice whose record becomes a clickable status line. Clicking the status
 * line either opens the record's link according to its kind or shows a dialog that copies the
 * link; it may also arm a pending action that onResume runs once. Subclasses supply the two
 * button-enable hooks and the purchase dialog that onViewClick dispatches to. hintShown and
 * pendingAction carry state from the click timers to the next resume.
 */
package ui.order;

import app.util.ToastUtils;
import app.util.LocaleUtils;

import app.control.ActivityLauncher;
import app.control.AlipayHelper;
import app.control.ApiClient;
import app.control.ClipboardHelper;
import app.control.LinkOpener;
import app.control.PackageHelper;
import app.control.PurchaseAnalytics;
import app.control.RedeemHelper;
import app.control.TextSpans;
import app.control.UserHandles;

import app.engine.AppFreezer;

import app.base.AppConstants;
import app.base.BaseActivity;

import app.config.AppConfig;
import app.config.ConfigRecord;
import app.config.ResultParser;

import app.data.AppSettings;

import app.util2.ErrorReporter;
import app.util2.LifecycleHost;

import ui.LifecycleDialogBuilder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.purchase.wechat.WechatOrder;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import java8.util.Optional;

public abstract class AlipayPayActivity extends BaseActivity implements LifecycleHost {

    /**
     * Set on the first click of an enabled status record, so the 3-second timer is armed at most
     * once per activity instance.
     */
    private boolean hintShown = false;

    @Nullable protected ResultParser.Detail orderInfo;
    @Nullable protected WechatOrder wechatOrder;
    @Nullable protected String orderNumber, orderMessage, orderRemark;

    protected TextView statusView;
    protected Float amount;
    private Button primaryButton;
    private Button secondaryButton;

    /**
     * Written by the timer callback in scheduleRefresh, then run and cleared in onResume.
     */
    @Nullable private Runnable pendingAction;
    protected TextView hintView;

    private void showDetailsDialog(ConfigRecord record) {
        new LifecycleDialogBuilder(this).setMessage(record.keyExtra)
                .setPositiveButton(R.string.user_handles_replace_clipboard, (a, b) -> copyPaymentLink(record, a, b))
                .show();
    }

    /**
     * Loads the purchase notice and shows it.
     */
    private void loadOrder() {
        // Bound to DESTROY, so showStatus is never called after the activity is destroyed; results
        // are delivered on the main thread.
        ApiClient.requestAny(ApiClient::getPurchaseNotice)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStatus, ErrorReporter::reportError);
    }

    private void onStatusClick(ConfigRecord record, View view) {
        if (record.keyValue.startsWith("alipay_search://")) {
            showDetailsDialog(record);
        } else {
            // The order of checks matters. A value containing "alipay.com" goes to the transfer
            // flow even if it also matches the Alipay scheme, and anything matching neither opens
            // in a custom tab.
            if (record.keyValue.contains("alipay.com")) {
                RedeemHelper.openAlipayTransfer(this, record.keyValue);
            } else if (AlipayHelper.isAlipayScheme(record.keyValue)) {
                AlipayHelper.payWithAlipay(this, record.keyValue);
            } else {
                LinkOpener.openCustomTab(this, record.keyValue);
            }
            // Six seconds after the link is opened, showTip toasts record.keyExtra, but only if
            // isStarted() then reports false.
            Maybe.timer(6, TimeUnit.SECONDS)
                    .subscribe(t -> showTip(record, t), ErrorReporter::reportError);
        }
        // This check runs for every record kind, including the dialog path above.
        if (record.enabled && !hintShown) {
            hintShown = true;
            // After 3 seconds scheduleRefresh stores onLoadFailed, so the next onResume calls
            // setPrimaryEnabled(false).
            Maybe.timer(3, TimeUnit.SECONDS).subscribe(t -> scheduleRefresh(t), ErrorReporter::reportError);
        }
    }

    private void showStatus(ConfigRecord record) {
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(record.keyName);
        // A null or empty keyValue leaves the status as plain text with no underline and no click
        // handler.
        if (!TextUtils.isEmpty(record.keyValue)) {
            statusView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            statusView.setOnClickListener(v -> onStatusClick(record, v));
        }
    }

    private void showTip(ConfigRecord record, Long unused) {
        if (!isStarted())
            ToastUtils.showToast(this, record.keyExtra);
    }

    private void scheduleRefresh(Long unused) {
        pendingAction = this::onLoadFailed;
    }

    private void onLoadFailed() {
        setPrimaryEnabled(false);
    }

    private void copyPaymentLink(ConfigRecord record, DialogInterface dialogInterface, int i) {
        // Calls AppFreezer.launchAppUid for the Alipay package and the current user before the
        // link is copied.
        AppFreezer.launchAppUid(this, new AppUIDInfo(AppConstants.alipayPackage, UserHandles.getCurrentUserHandle().hashCode()), null);
        String s = record.keyValue.replace("alipay_search://", "");
        ClipboardHelper.setClipboardText((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE), s);
        ToastUtils.showToastRes(this, R.string.user_redeem_notice);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private Boolean checkPurchase(AppConfig config) {
        return config.isProRestricted(this);
    }

    protected abstract void setPrimaryEnabled(boolean enabled);

    protected abstract void setSecondaryEnabled(boolean enabled);

    /**
     * Shows the feature text matching the result of {@link #checkPurchase(AppConfig)}.
     */
    private void updateText(TextView textView, Boolean isProCN) {
        // true selects the bn2 string; both strings format in the current feature number.
        if (isProCN)
            textView.setText(getString(R.string.pro_feature_text_bn2, String.valueOf(AppSettings.getFeatureNumber())));
        else
            textView.setText(getString(R.string.pro_feature_text, String.valueOf(AppSettings.getFeatureNumber())));
    }

    private void resetText(TextView textView) {
        textView.setText(getString(R.string.pro_feature_text, String.valueOf(AppSettings.getFeatureNumber())));
    }


    private void onTextError(TextView textView, Throwable t) {
        // Posted to the view so the reset runs on its UI thread, since the error callback of
        // loadConfig may arrive elsewhere.
        textView.post(() -> resetText(textView));
        ErrorReporter.reportError(t);

    }

    @Nullable
    private static String getOrderNumber(Intent intent) {
        // Returns the page-from extra, or null when it is absent; Optional.map then yields empty,
        // and no hint is shown.
        return intent.getStringExtra(ActivityLauncher.pageFromExtra);
    }

    private static boolean isSettingAction(String from) {
        // Matches anywhere in the value, so both "x_setting" and "main_settings" qualify.
        return from.contains("_setting");
    }

    private void showHint(String a) {
        // The argument is ignored; the same hint text is always shown.
        hintView.setText(R.string.hint_payment_error);
    }

    /**
     * Opens the purchase details page.
     *
     * @param i the {@link DialogInterface} that was clicked
     */
    private void onDetailsConfirm(DialogInterface i, int any) {
        LinkOpener.openCustomTab(this, getString(R.string.pro_details_url));
    }

    /**
     * Opens the purchase page in the "qr" flavor, otherwise shows the purchase details dialog.
     */
    private void onPurchaseClick() {
        final String flavor = "playA64";
        switch (flavor.toLowerCase()) {
            case "qr":
                // Reuses the launching intent with a new component; NEW_TASK is needed because the
                // activity is started from the application instance rather than from this
                // activity, which finishes first.
                final Intent intent = getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(ActivityLauncher.getPGComponent(this));
                finish();
                App.getInstance2().startActivity(intent);
                break;
            default:
                final int detailRes;
                // The alternate detail text is used only in a Chinese locale when the package
                // check also passes.
                if (LocaleUtils.isChinese(this) && PackageHelper.isSystemAppCached(getPackageManager(), AppConstants.wechatPackage)) {
                    detailRes = R.string.pro_supply_records_detail2;
                } else {
                    detailRes = R.string.pro_supply_records_detail;
                }

                final AlertDialog.Builder builder = new LifecycleDialogBuilder(this).setMessage(detailRes)
                        .setPositiveButton(android.R.string.ok, null);

                if (LocaleUtils.isChinese(this)) {
                    // The neutral button is added only in a Chinese locale and opens the details
                    // page.
                    builder.setNeutralButton("详细购买说明", this::onDetailsConfirm);
                }

                // Linkifying happens after show() because the dialog's message view exists only
                // once it is shown.
                TextSpans.linkifyDialogWithFlag(builder.show(), true);
                break;
        }
    }

    protected void setButtonText(String paymentRemark) {
        // In huaji mode only the primary button wraps the remark in a formatted string; the
        // secondary button always shows it as is.
        if (ActivityLauncher.huajiMode) {
            primaryButton.setText(getString(R.string.huaji_payment_action_btn_1, paymentRemark));
        } else {
            primaryButton.setText(paymentRemark);
        }
        secondaryButton.setText(paymentRemark);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged only on a fresh launch, so recreation after a configuration change does not count
        // a second view.
        if (savedInstanceState == null) {
            PurchaseAnalytics.logPaywallView("alipay", getIntent().getStringExtra(ActivityLauncher.pageFromExtra));
        }
        setContentView(R.layout.activity_alipay_pay);

        primaryButton = findViewById(R.id.button_contact_developer);
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton = findViewById(R.id.button_confirm_order);
        secondaryButton.setVisibility(View.VISIBLE);
        statusView = findViewById(R.id.text_view_status);
        hintView = (TextView) findViewById(R.id.hint_view);
        ((TextView) findViewById(R.id.text_view_title)).setText(String.valueOf(AppSettings.getFeatureNumber()));
        findViewById(R.id.button_close).setOnClickListener(this::onCloseClick);

        final TextView textView = (TextView) findViewById(R.id.text_view_feature);

        // Feature text precedence is huaji mode first, then tryoutOver, then the default text,
        // which the loaded config may replace.
        if (ActivityLauncher.huajiMode) {
            textView.setText(getString(R.string.pro_feature_text_huajibn_d, String.valueOf(AppConstants.HUAJI_FEATURE_NUMBER)));
            ((ImageView)findViewById(R.id.img_description)).setImageResource(R.drawable.huaji_pro_desc);
        } else if (ActivityLauncher.tryoutOver) {
            hintView.setText(R.string.try_limit_notice);
            textView.setText(R.string.pro_feature_text_only);
        } else {
            textView.setText(getString(R.string.pro_feature_text, String.valueOf(AppSettings.getFeatureNumber())));
            // The default text is set first so something shows while the config loads; the result
            // of isProRestricted then picks the final string.
            AppConfig.loadConfig().map(this::checkPurchase)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(proCN -> updateText(textView, proCN), t -> onTextError(textView, t));
        }


        // Shows the payment error hint only when the page-from extra exists and contains
        // "_setting".
        Optional.ofNullable(getIntent()).map(AlipayPayActivity::getOrderNumber)
                .filter(AlipayPayActivity::isSettingAction)
                .ifPresent(this::showHint);

        loadOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action runs on only the first resume after it was set, because it is cleared right
        // after.
        Optional.ofNullable(pendingAction).ifPresent(Runnable::run);
        pendingAction = null;
    }

    public void onViewClick(View view) {
        // Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.button_contact_developer:
                setPrimaryEnabled(true);
                break;
            case R.id.button_confirm_order:
                setSecondaryEnabled(true);
                break;
            case R.id.buttonPurchase:
                onPurchaseClick();
                break;
            case R.id.button_manual_action:
                showPurchaseDialog();
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    protected abstract void showPurchaseDialog();
}
