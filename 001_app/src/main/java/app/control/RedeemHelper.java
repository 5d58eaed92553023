/*
 * Handles redeem codes and order payment: checking code formats, creating an order, opening an
 * Alipay transfer, and querying an order until it validates. Network work goes through ApiClient,
 * and results reach callers either as a ResultParser callback or as an Observable of
 * ValidatedItem.
 */
package app.control;

import app.base.BaseActivity;
import app.base.AppConstants;
import app.config.ResultParser;
import app.config.ValidatedItem;
import app.engine.AppFreezer;
import app.util.ToastUtils;
import app.util2.ErrorReporter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RedeemHelper {

    public interface RedeemCallback {
        void onResult(ResultParser resultParser);
    }

    /**
     * Errors are reported and passed to the callback as null, so onResult must accept a null
     * ResultParser.
     */
    public static void bindRedeemCallback(BaseActivity activity, RedeemCallback callback) {
        ApiClient.requestAny(ApiClient::createOrder)
                .subscribe(callback::onResult,
                        e -> notifyFailure(callback, e));
    }

    /**
     * A code with the "icebox_" prefix is accepted as is; anything else must be all digits and at
     * least 28 long, e.g. 27 digits fails, 28 digits passes, and "12a" fails.
     */
    public static boolean isValidCode(String c) {
        if (TextUtils.isEmpty(c)) {
            return false;
        }
        if (isIceboxCode(c)) {
            return true;
        }
        if (!TextUtils.isDigitsOnly(c)) {
            return false;
        }
        return c.length() >= 28;
    }

    public static boolean isIceboxCode(String code) {
        return !TextUtils.isEmpty(code)
                && code.startsWith("icebox_");
    }

    public static boolean isTestCode(String code) {
        return !TextUtils.isEmpty(code)
                && code.contains("_test_");
    }

    private static void notifyFailure(RedeemCallback callback, Throwable e) {
        ErrorReporter.reportError(e);
        callback.onResult(null);
    }

    private static ValidatedItem toTokenItem(String code, String token) {
        return ApiClient.queryOrder(token, code, true);
    }

    public static void openAlipayTransfer(BaseActivity activity, String successUrl) {
        // Alipay is launched only when PackageHelper.isSystemApp finds its package with
        // FLAG_INSTALLED; otherwise, or if URL encoding fails, a toast is shown and successUrl
        // opens through DeepLinks.
        if (PackageHelper.isSystemApp(activity.getPackageManager(), AppConstants.alipayPackage)) {
            final AppUIDInfo alipayApp = new AppUIDInfo(AppConstants.alipayPackage,
                    UserHandles.getCurrentUserHandle().hashCode());
            try {
                // successUrl is URL-encoded so its own query string stays inside the url
                // parameter.
                String alipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(successUrl, "UTF-8");
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayUrl))
                        .setPackage(AppConstants.alipayPackage);
                // The intent is not started here; it is passed with the current user's app id to
                // AppFreezer.launchAppUid.
                AppFreezer.launchAppUid(activity, alipayApp, alipayIntent);
            } catch (UnsupportedEncodingException e) {
                ErrorReporter.reportError(e);
                ToastUtils.showToastRes(activity, R.string.toast_alipay_not_found);
                DeepLinks.openUrl(activity, successUrl);
            }
        } else {
            ToastUtils.showToastRes(activity, R.string.toast_alipay_not_found);
            DeepLinks.openUrl(activity, successUrl);
        }
    }

    public static Observable<ValidatedItem> queryRedeemObservable(@NonNull String orderId, boolean useAlipay) {
        // Each token from ApiClient.requestSequentially is used to query the order, and each item
        // is passed through ValidatedItem.requireValid before it is emitted.
        return ApiClient.requestSequentially(token -> toTokenItem(orderId, token))
                .map(ValidatedItem::requireValid);
    }

}
