package app.util.collect;

import app.billing.PurchaseManager;
import app.billing.BillingException;
import app.billing.PurchaseRecord;
import app.billing.PurchaseQueryResult;
import app.billing.ProductOffer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingRepository {

    /**
     * Identity marker. combinePurchases treats a list that is this exact instance as a query that
     * did not return its own result. Nothing here adds to it.
     */
    private static final List<PurchaseRecord> purchases = new ArrayList<>();

    public static Single<PurchaseQueryResult> queryAllPurchases(Context context) {
        // Stays 0 unless a query records an error. If both queries fail, each set overwrites the
        // last, so only one code survives.
        AtomicInteger errorCode = new AtomicInteger(0);
        return Single.zip(
                queryPurchases(context, BillingClient.SkuType.INAPP, errorCode),
                queryPurchases(context, BillingClient.SkuType.SUBS, errorCode),
                (i, s) -> combinePurchases(errorCode, i, s));
    }

    public static Observable<PurchaseRecord> observeAllPurchases(Context context) {
        return Observable
                .concat(
                    PurchaseManager
                            .purchasedItemsStream(context, BillingClient.SkuType.INAPP)
                            .map(BillingRepository::buildInAppPurchase),
                    PurchaseManager
                            .purchasedItemsStream(context, BillingClient.SkuType.SUBS)
                            .map(BillingRepository::buildSubsPurchase));
    }

    public static Observable<PurchaseRecord> observeRestoredPurchases(Context context) {
        return PurchaseManager.purchasedStream().map(BillingRepository::buildUntypedPurchase);
    }

    public static Observable<PurchaseRecord> observeOwnedPurchases(Context context) {
        return PurchaseManager.purchasesStream(context).map(BillingRepository::buildAnyPurchase);
    }

    public static Single<PurchaseRecord> launchBillingFlow(Activity activity, String skuType, String item, @Nullable String oldEntitlementSku) {
        return PurchaseManager
                .purchase(activity, skuType, item, oldEntitlementSku)
                .map(r -> buildPurchaseWithProduct(skuType, item, r));
    }

    public static Single<String> querySkuPrice(Activity activity, String skuType, String productId, @Nullable String offerId) {
        return PurchaseManager
                .queryProductDetailsOf(activity, skuType, productId, offerId)
                .map(ProductOffer::getPrice);
    }

    /**
     * Each purchase is acknowledged before it is turned into a record. Errors are written into
     * errorCode, and purchases is handed to G as the fallback list.
     */
    private static Single<List<PurchaseRecord>> queryPurchases(Context context, String skuType, AtomicInteger errorCode) {
        return PurchaseManager
                .queryPurchasesOfType(context, skuType)
                .flatMap(p -> verifyPurchases(context, skuType, p))
                .doOnError(e -> recordError(errorCode, e))
                .onErrorReturnItem(purchases);
    }


    /**
     * Replaces the sku that buildPurchase took from the purchase with the requested item.
     */
    private static PurchaseRecord buildPurchaseWithProduct(String skuType, String item, Purchase p) {
        PurchaseRecord r = buildPurchase(p, skuType);
        r.sku = item;
        return r;
    }

    private static PurchaseRecord buildInAppPurchase(Purchase p) {
        return buildPurchase(p, BillingClient.SkuType.INAPP);
    }

    private static PurchaseRecord buildSubsPurchase(Purchase p) {
        return buildPurchase(p, BillingClient.SkuType.SUBS);
    }

    private static PurchaseRecord buildAnyPurchase(Purchase p) {
        return buildPurchase(p, null);
    }

    private static PurchaseRecord buildUntypedPurchase(Purchase p) {
        return buildPurchase(p, null);
    }

    private static void recordError(AtomicInteger errorCode, Throwable t) {
        errorCode.set(BillingException.codeOf(t));
    }

    private static SingleSource<List<PurchaseRecord>> verifyPurchases(Context context, String skuType, List<Purchase> p) {
        return Observable.fromIterable(p).concatMapSingle(p2 -> verifyPurchase(context, skuType, p2)).toList();
    }

    private static SingleSource<PurchaseRecord> verifyPurchase(Context context, String skuType, Purchase p) {
        // buildPurchase is evaluated eagerly, before acknowledge completes, and its record is what
        // gets emitted.
        return PurchaseManager.acknowledge(context, p).onErrorComplete().toSingleDefault(buildPurchase(p, skuType));
    }

    private static PurchaseRecord buildPurchase(Purchase p, @Nullable String skuType) {
        PurchaseRecord r = new PurchaseRecord();
        // A purchase has one state, so purchased and pending never both hold. Any other state
        // leaves both false.
        r.purchased = p.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        r.autoRenew = p.getPurchaseState() == Purchase.PurchaseState.PENDING;
        // A null skuType means the type is inferred from the product ids.
        r.token = skuType == null ? getPurchaseType(p) : skuType;
        // When there are several products only one is kept; with none, productId is null.
        r.sku = p.getProducts().stream().findAny().orElse(null);
        r.info = p.getPurchaseToken();
        r.orderId = p.getOrderId();
        r.purchaseTime = p.getPurchaseTime();
        return r;
    }

    private static String getPurchaseType(Purchase p) {
        return p.getProducts().stream().anyMatch(BillingRepository::isSubscription) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    private static boolean isSubscription(String product) {
        // A product counts as a subscription when its id contains the text of the SUBS constant
        // anywhere.
        return product.contains(BillingClient.SkuType.SUBS);
    }

    private static PurchaseQueryResult combinePurchases(AtomicInteger errorCode, List<PurchaseRecord> inappPs, List<PurchaseRecord> subsPs) {
        List<PurchaseRecord> verifiedPs = new ArrayList<>();
        List<PurchaseRecord> pendingPs = new ArrayList<>();
        // In-app records are taken first, then subscriptions. Records that are neither purchased
        // nor pending are dropped.
        for (List<PurchaseRecord> ps : (List<List<PurchaseRecord>>) ImmutableLists.of(inappPs, subsPs)) {
            for (PurchaseRecord p : ps) {
                if (p.purchased) {
                    verifiedPs.add(p);
                } else if (p.autoRenew) {
                    pendingPs.add(p);
                }
            }
        }
        // Each flag is true when that query did not fall back to the shared purchases list.
        // Identity decides, not emptiness.
        return new PurchaseQueryResult(verifiedPs, pendingPs, inappPs != purchases, subsPs != purchases, errorCode.get());
    }

}
