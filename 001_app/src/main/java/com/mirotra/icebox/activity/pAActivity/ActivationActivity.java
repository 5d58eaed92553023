/*
 * Loads an order through RedeemHelper when created, shows its price on the button, sends the user
 * to Alipay or WeChat to pay, and then checks the order again when the screen resumes. queryOrder
 * fills the inherited order fields (orderNumber, orderMessage, amount, orderInfo, wechatOrder) and
 * records queryTime. The payment paths reuse these fields unless they are more than three minutes
 * old. The queryThen methods set pendingRetry, so the next onResume runs retryQuery. A successful
 * check passes the item position to handlePayResult and, through buildRetryAction, to the
 * activation dialog, which clears pendingRetry. setOverride replaces the values that
 * getDisplayOrderNumber and getDisplayMessage return, and these drive verification and the Alipay
 * payload.
 */
package com.mirotra.icebox.activity.pAActivity;

import app.util.ToastUtils;

import app.control.AlipayHelper;
import app.control.ActivityLauncher;
import app.control.LinkOpener;
import app.control.PackageHelper;
import app.control.ClipboardHelper;
import app.control.StringUtils;
import app.control.RedeemHelper;

import app.base.AppConstants;

import ui.order.LoadingActivity;

import app.ui.binding.ButtonsBinding;

import app.config.ValidatedItem;
import app.config.ResultParser;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivityForAssist;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rxutil.RetryWithDelay;

import ui.LifecycleDialogBuilder;

import pay.WechatPay;

/**
 * 使用 LoadingActivity 基类用于处理：查询、显示订单信息、检测订单变动
 */

public abstract class ActivationActivity extends LoadingActivity  {

    /**
     * When not null, this is returned by getDisplayOrderNumber in place of orderNumber, and it
     * makes isOrderChanged false.
     */
    private String overrideOrderNumber;
    /**
     * When not null, this is returned by getDisplayMessage in place of orderMessage, and that
     * message is what the Alipay path pays with.
     */
    private String overrideMessage;
    /**
     * Set when a payment flow starts and cleared only in showActivationResult; while it is set,
     * each onResume checks the order again.
     */
    private boolean pendingRetry = false;
    /**
     * Millisecond time of the last loaded order; -1 means never, and then the three-minute check
     * always reloads, since now minus -1 exceeds 180000.
     */
    private long queryTime = -1;
    /**
     * Limits the upgrade dialog to the first back press; later presses get the default back
     * handling.
     */
    private boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the order has loaded, setupRemarkButton puts the price label, such as "￥" plus the
        // raw amount, on the button.
        queryOrder(this::setupRemarkButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again only when a payment was started here and there is an order number to
        // verify.
        if (!TextUtils.isEmpty(getDisplayOrderNumber()) && pendingRetry) {
            retryQuery();
        }
    }

    /**
     * 当前的订单是否变化过?
     */
    public boolean isOrderChanged() {
        // True only when no override is set, orderNumber differs from the detail tag (or from "_"
        // when there is no detail), and huajiMode is off.
        return (overrideOrderNumber == null &&
                !TextUtils.equals(orderNumber, orderInfo!= null ? orderInfo.detailTag : "_") &&
                !ActivityLauncher.huajiMode);
    }

    /**
     * 构建验证成功后执行的结果提示，可以由子类覆盖
     */
    protected Runnable buildRetryAction(final int times, String newOrderNumber, String newOrderMessage) {
        // The default result is the activation dialog; times comes from the validated item's
        // position.
        return () -> showActivationResult(newOrderNumber, newOrderMessage, times);
    }

    public String getDisplayOrderNumber() {
        return overrideOrderNumber == null ? orderNumber : overrideOrderNumber;
    }

    public String getDisplayMessage() {
        return overrideMessage == null ? orderMessage : overrideMessage;
    }

    /**
     * 支付宝付款，未安装支付宝时提示
     */
    @Override
    public final void setPrimaryEnabled(boolean enabled) {
        // Starts the Alipay flow only when PackageHelper.isSystemApp passes for the Alipay
        // package; otherwise a dialog offers the community link.
        if (PackageHelper.isSystemApp(getPackageManager(), AppConstants.alipayPackage)) {
            queryThenAlipay();
        }  else {
            // show dialog to notify failed message
            new LifecycleDialogBuilder(this)
                    .setTitle(R.string.dialog_alpay_title)
                    .setMessage(R.string.dialog_alpay_desc_2)
                    .setPositiveButton(R.string.missing_intent_dialog_support,
                            this::openSupportLink)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * 微信付款，条件不满足时提示
     */
    @Override
    public final void setSecondaryEnabled(boolean enabled) {
        // The WeChat path needs the package check, a loaded wechatOrder (payWechat reads its
        // fields) and isOrderChanged; if any of these fails, the user gets the same dialog as
        // Alipay with the WeChat link handler.
        boolean wechatNormal = PackageHelper.isSystemApp(getPackageManager(), AppConstants.wechatPackage) && wechatOrder != null;
        if (isOrderChanged() && wechatNormal) {
            queryThenWechat();
        } else {
            // show dialog to notify failed message
            new LifecycleDialogBuilder(this)
                    .setTitle(R.string.dialog_alpay_title)
                    .setMessage(R.string.dialog_alpay_desc_2)
                    .setPositiveButton(R.string.missing_intent_dialog_support,
                            this::openSupportLinkWechat)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Passing null for either value makes its getter fall back to the loaded order field.
     */
    public void setOverride(String overrideOrderNumber, String overrideMessage) {
        this.overrideOrderNumber = overrideOrderNumber;
        this.overrideMessage = overrideMessage;
    }

    @Override
    public void onBackPressed() {
        // Without detail info there is nothing to offer, and once the dialog has been shown, back
        // leaves the screen normally.
        if (orderInfo == null || dialogShown) {
            super.onBackPressed();
            return;
        }
        dialogShown = true;
        showCompletionDialog();
    }

    //----------------------------------------------------------------------------------------------
    // private methods
    //----------------------------------------------------------------------------------------------

    private void showCompletionDialog() {
        ButtonsBinding buttonsBinding = ButtonsBinding.inflate(LayoutInflater.from(this));
        // The message shows the detail text and the difference; for example, amount 30 and
        // detailValue 12 pass formatFloat(18).
        buttonsBinding.messageView.setText(getString(R.string.dialog_upgrade_desc,
                orderInfo.detailText,
                StringUtils.formatFloat(amount - orderInfo.detailValue)));
        // Cannot be cancelled, by back or by touching outside, so the user must press one of the
        // two buttons.
        final AlertDialog dialog = new LifecycleDialogBuilder(this)
                .setView(buttonsBinding.getRoot())
                .setCancelable(false)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        // The positive button closes the screen; the negative button switches to the detail order
        // and pays.
        buttonsBinding.positiveButton.setOnClickListener(view -> {
            onCloseClick(dialog, view);
        });
        buttonsBinding.negativeButton.setOnClickListener(view -> {
            onUpgradeClick(dialog, view);
        });
        // The listener sets the scale only when the spring comes to rest (tension 40, friction 2),
        // so the button gets the settled value once instead of frame by frame.
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 2));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                float val = (float) spring.getCurrentValue();
                buttonsBinding.negativeButton.setScaleY(val);
                buttonsBinding.negativeButton.setScaleX(val);
            }
        });
        // The spring runs from 0.8 to the target 1.
        spring.setCurrentValue(0.8f);
        spring.setEndValue(1);
    }

    private void onUpgradeClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        // Swapping in the detail order means Alipay receives the detail message and later checks
        // use the detail tag, unless an override is set.
        orderNumber = orderInfo.detailTag;
        orderMessage = orderInfo.detailNote;
        // Goes through the same Alipay package check as the primary button.
        setPrimaryEnabled(true);
    }

    private void onCloseClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void queryOrder(@Nullable Runnable done) {
        // The result arrives through the callback; done runs only when the result is not null.
        RedeemHelper.bindRedeemCallback(this, result -> onOrderLoaded(done, result));
    }

    private void onOrderLoaded(@Nullable Runnable done, ResultParser result) {
        if (result == null) {
            showError("无法连接服务器，请切换网络环境再试试");
        } else {
            this.orderNumber = result.primary;
            this.orderMessage = result.secondary;
            this.amount = result.amount;
            this.orderRemark = "￥" +result.rawAmount;
            // This time stamp feeds the three-minute staleness check in both payment paths.
            this.queryTime = System.currentTimeMillis();
            this.orderInfo = result.detail;
            this.wechatOrder = result.order;
            if (done != null) {
                runUntilDestroy(done);
            }
        }
    }

    private void retryQuery() {
        // With no order number there is nothing to verify, so the loading state is not shown.
        if (TextUtils.isEmpty(getDisplayOrderNumber())) {
            return;
        }
        showLoading();
        // Retries via RetryWithDelay(2, 800), stops at DESTROY, and takes the first emission (an
        // empty stream becomes an error); the work runs on io and results arrive on the main
        // thread.
        RedeemHelper.queryRedeemObservable(getDisplayOrderNumber(), false)
                .retryWhen(new RetryWithDelay(2, 800))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuerySuccess, this::onQueryError);
    }

    private void onQueryError(Throwable e) {
        // 查询失败
        if (e instanceof ValidatedItem.InvalidItemException) {
            ValidatedItem.InvalidItemException ite = (ValidatedItem.InvalidItemException) e;
            // An invalid-item error with a label shows that label; without one, it shows a generic
            // failure naming the order. Both offer a retry button that calls retryQuery again.
            String errorMessage = ite.isLabelled() ? ite.getLabel()
                    : "订单 (" + getDisplayOrderNumber() + ") 验证失败，若付款成功请重试";
            // notify user that the order is invalid
            showMessage(
                    errorMessage,
                    "重试",
                    true,
                    this::retryQuery
            );
        } else {
            // Any other error is reported as a network failure with the same retry button.
            showMessage(
                    "网络错误，无法连接到服务器\n请切换到 3G/4G 网络下并重试.\n订单号： " + getDisplayOrderNumber(),
                    "重试",
                    true,
                    this::retryQuery
            );
        }
    }

    private void onQuerySuccess(ValidatedItem validatedItem) {
        // The item's position is passed both to handlePayResult and as times to the result action.
        handlePayResult(getDisplayOrderNumber(), validatedItem.position, true,
                buildRetryAction(validatedItem.position, getDisplayOrderNumber(), validatedItem.label));
    }

    private void setupRemarkButton() {
        setButtonText(orderRemark);
    }

    // 支付宝
    private void queryThenAlipay() {
        final Runnable run = this::startAlipayPayment;
        // Set before paying so that coming back to the screen starts a check.
        pendingRetry = true;
        showLoading();
        // 订单信息超过 3 分钟则重新查询
        if (System.currentTimeMillis() - queryTime > 180000L) {
            // After the reload, the button text is refreshed before paying.
            queryOrder(() -> runAlipayAfterQuery(run));
        } else {
            run.run();
        }
    }

    private void runAlipayAfterQuery(Runnable run) {
        setButtonText(orderRemark);
        run.run();
    }

    private void startAlipayPayment() {
        // A message that AlipayHelper recognizes as its scheme is paid directly; anything else
        // opens a transfer through RedeemHelper.
        if (AlipayHelper.isAlipayScheme(getDisplayMessage())) {
            AlipayHelper.payWithAlipay(this, getDisplayMessage());
        } else {
            RedeemHelper.openAlipayTransfer(this, getDisplayMessage());
        }
    }

    // 微信
    private void queryThenWechat() {
        final Runnable run = this::payWechat;
        pendingRetry = true;
        showLoading();
        // 订单信息超过 3 分钟则重新查询
        if (System.currentTimeMillis() - queryTime > 180000L) {
            queryOrder(() -> runWechatAfterQuery(run));
        } else {
            run.run();
        }
    }

    private void runWechatAfterQuery(Runnable run) {
        setButtonText(orderRemark);
        run.run();
    }

    private void openSupportLinkWechat(DialogInterface dialog, int which) {
        LinkOpener.openCustomTab(this, getString(R.string.common_menu_community_url));
    }

    private void payWechat() {
        // The check on resume then verifies the WeChat order id, unless an override is set.
        orderNumber = wechatOrder.orderId;
        WechatPay.pay(this, wechatOrder);
    }

    private void openSupportLink(DialogInterface dialog, int i) {
        LinkOpener.openCustomTab(this, getString(R.string.common_menu_community_url));
    }

    /**
     * Copies the number, confirms with a toast, then ends the task, as the cancel button does.
     */
    private void copyOrderNumber(String orderNumber, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipboardHelper.setClipboardText(clipboard, orderNumber);
        ToastUtils.showToast(ActivationActivity.this, "订单号 (" + orderNumber + ") 已复制到剪贴板");
        finishAndRemoveTask();
    }

    private void finishTask(DialogInterface dialog, int which) {
        finishAndRemoveTask();
    }

    private void showActivationResult(String newOrderNumber, String newOrderMessage, int times) {

        // A test code skips the dialog and restarts into MainActivityForAssist in a fresh task
        // (NEW_TASK with CLEAR_TASK).
        if (RedeemHelper.isTestCode(newOrderNumber)) {
            startActivity(new Intent(ActivationActivity.this, MainActivityForAssist.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        // With no server message, the text shows times - 1 as the remaining activations; for
        // example, times 3 shows 2.
        final String message = TextUtils.isEmpty(newOrderMessage) ?
                "您的订单号：" + newOrderNumber + "\n该订单号还可重复激活 " +
                        (times - 1) + " 次" : newOrderMessage;
        // Cannot be cancelled, and both buttons end the task.
        new LifecycleDialogBuilder(this)
                .setTitle("激活成功")
                .setMessage(message)
                .setPositiveButton("复制订单号到剪贴板",
                        (dialog, which) -> copyOrderNumber(newOrderNumber, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> finishTask(dialog, which))
                .setCancelable(false)
                .show();

        // Cleared so that later resumes stop checking the order.
        pendingRetry = false;
    }
}
