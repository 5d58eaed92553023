package app.control;

import app.base.AppConstants;
import app.engine.AppFreezer;
import app.util2.ErrorReporter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AlipayHelper {

    @Nullable
    private static String decodeBase64(String src) {
        // Null or empty input gives null without calling the decoder; a decode failure is reported
        // and also gives null.
        if (TextUtils.isEmpty(src)) return null;
        try {
            return new String(Base64.decode(src, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return null;
    }

    public static boolean isAlipayScheme(@Nullable String scheme) {
        return scheme != null && scheme.startsWith("alipaysdk://");
    }

    /**
     * Passes the Alipay package for the current user to AppFreezer.unfreezeUids before paying. The 0
     * only carries a value into handlePayResult.
     */
    private static Integer prepareAlipay(Activity context) {
        AppUIDInfo info = new AppUIDInfo(AppConstants.alipayPackage, UserHandles.getCurrentUserHandle().hashCode());
        AppFreezer.unfreezeUids(context, info);
        return 0;
    }

    private static void handlePayResult(String scheme, Activity context, Integer ignored) {
        // replace removes every occurrence of the prefix, not only a leading one, so only the
        // Base64 payload reaches the decoder.
        String biz = scheme.replace("alipaysdk://", "");
        biz = decodeBase64(biz);

        PayTask alipay = new PayTask(context);
        Map<String, String> result = alipay.payV2(biz, true);
        ErrorReporter.logMessage("alipay_sdk_pay_result", result.toString());
    }

    public static void payWithAlipay(Activity activity, String scheme) {
        // payV2 is called only 120 ms after unfreezeUids returns. RxJava's delay moves the rest of
        // the chain onto its computation scheduler, so the blocking payV2 call runs off the
        // caller's thread.
        Maybe.fromCallable(() -> prepareAlipay(activity))
                .subscribeOn(Schedulers.io())
                .delay(120L, TimeUnit.MILLISECONDS)
                .subscribe((Integer integer) -> {
                    handlePayResult(scheme, activity, integer);
                }, ErrorReporter::reportError);
    }
}
