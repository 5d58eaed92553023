package ui.order;

import app.control.ClipboardHelper;
import app.control.LinkOpener;
import app.control.RedeemHelper;

import app.config.ValidatedItem;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.pAActivity.ActivationActivity;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rxutil.RetryWithDelay;

import ui.LifecycleDialogBuilder;

/**
 * Base activity that verifies a purchase by its order number.
 */

public abstract class OrderVerifyActivity extends ActivationActivity {


    @Nullable
    private AlertDialog orderDialog;


    /**
     * Runs the whole verification again, so the clipboard is read afresh and may give a different
     * code than s.
     */
    private void retryVerify(String s) {
        verifyOrder(s);
    }

    /**
     * The item's position is passed on as the module id, with restore set to false.
     */
    private void onVerifyResult(String s, ValidatedItem validatedItem) {
        int module = validatedItem.position;
        handlePayResult(s, module, false, buildRetryAction(module, s, validatedItem.label));
    }

    /**
     * Only InvalidItemException means the server rejected the number. Any other error is treated
     * as a connection failure and offers a retry with the same number.
     */
    private void onVerifyError(String s, Throwable e) {
        if (e instanceof ValidatedItem.InvalidItemException) {
            ValidatedItem.InvalidItemException invalidItemException = (ValidatedItem.InvalidItemException) e;
            if (invalidItemException.isLabelled()) {
                showMessage(invalidItemException.getLabel(), null, false, null);
            } else if (s.contains("icebox_")) showError("订单验证失败，请检查订单号是否输入正确，或激活次数已用尽");
            else
                showMessage("订单验证失败，请使用「商户订单号」而不是「支付宝订单号」来进行验证", null, false, null);
            // A rejected number is cleared together with the order info, so it is not kept for
            // later.
            orderNumber = null;
            setOverride(null, null);
        } else
            showMessage("订单验证失败，无法连接到服务器，请切换到 3G/4G 网络下并重试", "重试", true, () -> retryVerify(s));
    }

    /**
     * Shows a {@link AlertDialog} to verify order by number.
     */
    @Override
    protected final void showPurchaseDialog() {
        orderDialog = new LifecycleDialogBuilder(this).setView(R.layout.order_input_dialog)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, this::onDialogConfirm)
                .setNegativeButton(android.R.string.cancel, (a, b) -> onDialogCancel(a, b))
                .setNeutralButton("详细说明", this::onDetailsClick).show();

    }

    @UiThread
    protected void verifyOrder(@Nullable String s) {
        // The progress dialog shown here is hidden when the user closes the message dialog that
        // any outcome leads to.
        showLoading();
        // Null becomes empty, so the replace and the validity check need no null case.
        s = s == null ? "" : s;
        s = s.replace(" ", "");
        // Clipboard text is trimmed, while typed text only has its spaces removed. A valid typed
        // code always wins over the clipboard.
        final String clipboard = ClipboardHelper.getClipboardText((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                .trim();
        // Falls back to the clipboard when the typed text is not a valid code
        s = (RedeemHelper.isValidCode(s)) ? s : (RedeemHelper.isValidCode(clipboard) ? clipboard : null);

        // Reached when neither the typed text nor the clipboard holds a valid code.
        if (TextUtils.isEmpty(s)) {
            showError("订单号输入错误");
        } else {
            s = s.replace(" ", "");
            // A separate final copy is needed because s is reassigned and so cannot be captured by
            // the lambdas.
            final String orderNo = s.replace(" ", "");
            RedeemHelper.queryRedeemObservable(s, true)
                    .retryWhen(new RetryWithDelay(1, 800))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .firstOrError()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(p -> onVerifyResult(orderNo, p), e -> onVerifyError(orderNo, e));
        }
    }

    /**
     * Handles the details button of {@link #showPurchaseDialog()} by opening the details page.
     *
     * @param dialogInterface the {@link DialogInterface} the user interacted with
     * @param i the specific button that got clicked
     */
    private void onDetailsClick(DialogInterface dialogInterface, int i) {
        LinkOpener.openCustomTab(this, getString(R.string.pro_details_url));
    }

    /**
     * Handles the confirm button of {@link #showPurchaseDialog()} by calling {@link #verifyOrder(String)}.
     *
     * @param dialogInterface the {@link DialogInterface} the user interacted with
     * @param i the specific button that got clicked
     */
    private void onDialogConfirm(DialogInterface dialogInterface, int i) {
        // The field is missing if the dialog was never built. Then an empty string is verified,
        // which falls back to the clipboard.
        EditText x = null;
        if (orderDialog != null) x = (EditText) orderDialog.findViewById(R.id.edit_text_order);
        verifyOrder(String.valueOf(x != null ? x.getText() : ""));
    }

    private static void onDialogCancel(DialogInterface i, int i1) {
        i.dismiss();
    }

}
