/*
 * Each method builds a string map of event parameters and sends it through
 * Analytics.INSTANCE.logEventBundle under a fixed event name. Optional values go through
 * putTrimmed, so a null or empty value leaves its key out and a long one is cut to 100 characters.
 * Counts, codes and flags are turned into strings before sending. logProStatus instead sends a
 * single value with logEvent.
 */
package app.control;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.data.AppSettings;

/**
 * 結帳與權益查詢事件。
 */
public final class PurchaseAnalytics {

    public static void logPurchaseAck(@Nullable String productId, int responseCode, int attempts) {
        Map<String, String> p = new HashMap<>();
        // Without a product id the event carries only the code and attempt count.
        putTrimmed(p, "product_id", productId);
        p.put("response_code", String.valueOf(responseCode));
        p.put("attempts", String.valueOf(attempts));
        Analytics.INSTANCE.logEventBundle("purchase_ack", p);
    }

    public static void logPurchaseBgUnlock(String source, @Nullable String productId) {
        Map<String, String> p = new HashMap<>();
        p.put("source", source);
        putTrimmed(p, "product_id", productId);
        Analytics.INSTANCE.logEventBundle("purchase_bg_unlock", p);
    }

    public static void logPaywallCheckout(
            String productId,
            @Nullable String basePlan,
            @Nullable String pageFrom
    ) {
        Map<String, String> p = new HashMap<>();
        // The channel is fixed to "play" here, where the other paywall events take it as an
        // argument.
        p.put("channel", "play");
        // Put as given, without trimming, so an empty id is still sent and a long one is not cut.
        p.put("product_id", productId);
        putTrimmed(p, "base_plan", basePlan);
        putTrimmed(p, "page_from", pageFrom);
        Analytics.INSTANCE.logEventBundle("paywall_checkout", p);
    }

    public static void logPaywallView(String channel, @Nullable String pageFrom) {
        Map<String, String> p = new HashMap<>();
        p.put("channel", channel);
        putTrimmed(p, "page_from", pageFrom);
        // Reads the static flags that launchWithExtras resets; when both are true, "tryout_over"
        // wins over "huaji".
        p.put("trigger", ActivityLauncher.tryoutOver ? "tryout_over" :
                (ActivityLauncher.huajiMode ? "huaji" : "normal"));
        // Records the max-apps setting at the time of viewing.
        p.put("max_apps", String.valueOf(AppSettings.getMaxApps()));
        Analytics.INSTANCE.logEventBundle("paywall_view", p);
    }

    public static void logPaywallResult(
            String channel,
            String result,
            @Nullable String productId,
            @Nullable String basePlan,
            @Nullable String pageFrom,
            @Nullable Integer responseCode
    ) {
        Map<String, String> p = new HashMap<>();
        p.put("channel", channel);
        p.put("result", result);
        putTrimmed(p, "product_id", productId);
        putTrimmed(p, "base_plan", basePlan);
        putTrimmed(p, "page_from", pageFrom);
        // A null code leaves the key out, while 0 is still sent as "0".
        if (responseCode != null) {
            p.put("response_code", String.valueOf(responseCode));
        }
        Analytics.INSTANCE.logEventBundle("paywall_result", p);
    }

    public static void logPurchaseRestore(
            String channel,
            String result,
            boolean userInitiated,
            @Nullable String productId,
            @Nullable Integer responseCode
    ) {
        Map<String, String> p = new HashMap<>();
        p.put("channel", channel);
        p.put("result", result);
        // The boolean is sent as "1" or "0".
        p.put("user_initiated", userInitiated ? "1" : "0");
        putTrimmed(p, "product_id", productId);
        if (responseCode != null) {
            p.put("response_code", String.valueOf(responseCode));
        }
        Analytics.INSTANCE.logEventBundle("purchase_restore", p);
    }

    public static void logProStatus(boolean isPro) {
        // A single value, "pro" or "free", rather than a parameter map.
        Analytics.INSTANCE.logEvent("pro_status", isPro ? "pro" : "free");
    }

    private static void putTrimmed(Map<String, String> p, String key, @Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            // A 130-character id keeps its first 100 characters; a 40-character one passes through
            // unchanged.
            p.put(key, value.length() > 100 ? value.substring(0, 100) : value);
        }
    }
}
