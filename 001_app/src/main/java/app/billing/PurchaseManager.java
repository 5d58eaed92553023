/*
 * Exposes Play Billing operations as RxJava streams. Each operation first obtains a connected
 * client from BillingConnection.INSTANCE, then wraps the library's asynchronous callback in a
 * Single or Completable. Buying runs queryProductDetailsOf to find a ProductOffer, builds the flow
 * parameters, launches the flow on the main thread, and succeeds when a matching purchase arrives
 * through BillingConnection's purchase updates. Purchased items are acknowledged in the
 * background. Each token is tracked in a shared set so that only one acknowledgement per token
 * runs at a time, and the outcome and attempt count go to an optional static listener.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

import app.util2.ErrorReporter;

public class PurchaseManager {
  /**
   * Volatile because it may be set and read on different threads; notifyListener copies it once
   * before use.
   */
  @Nullable private static volatile PurchaseListener listener;
  /**
   * Holds tokens whose acknowledgement is running or has succeeded. A token is removed only on
   * failure or disposal, so a successfully acknowledged token stays and later requests for it
   * complete at once.
   */
  private static final Set<String> pendingTokens = ConcurrentHashMap.newKeySet();

  /******************************************************************************/
  public static Completable acknowledge(Context context, Purchase purchase) {
    // Pending or already acknowledged purchases need no acknowledgement and complete immediately.
    if (!isPurchased(purchase) || purchase.isAcknowledged()) return Completable.complete();
    String token = purchase.getPurchaseToken();
    // The application context is captured so the deferred work does not hold a caller's Activity.
    Context ctx = context.getApplicationContext();
    AcknowledgePurchaseParams params =
        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
    // Deferred so the duplicate-token check in acknowledgeOnce runs at subscription, not when this
    // method is called.
    return Completable.defer(() -> acknowledgeOnce(token, ctx, params, purchase));
  }

  /******************************************************************************/
  private static void acknowledgeSilently(Context context, Purchase purchase) {
    // Fire-and-forget: it runs on the io scheduler, the subscription is not kept, and failures go
    // only to ErrorReporter.
    acknowledge(context, purchase)
        .subscribeOn(Schedulers.io())
        .subscribe(PurchaseManager::noOp, ErrorReporter::reportError);
  }

  /******************************************************************************/
  private static boolean isPurchased(Purchase purchase) {
    return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
  }

  /******************************************************************************/
  private static void onAcknowledged(CompletableEmitter emitter, BillingResult result) {
    int code = result.getResponseCode();
    if (code == BillingClient.BillingResponseCode.OK) {
      emitter.onComplete();
    } else {
      // A non-OK code fails this attempt, which the retry set up in acknowledgeOnce may repeat.
      emitter.onError(new BillingException(code));
    }
  }

  /******************************************************************************/
  private static void startAcknowledge(
      BillingClient client, AcknowledgePurchaseParams params, CompletableEmitter emitter) {
    client.acknowledgePurchase(params, (result) -> onAcknowledged(emitter, result));
  }

  /******************************************************************************/
  private static CompletableSource acknowledgeAsync(
      AcknowledgePurchaseParams params, BillingClient client) {
    return Completable.create((emitter) -> startAcknowledge(client, params, emitter));
  }

  /******************************************************************************/
  private static CompletableSource attemptAcknowledge(
      AtomicInteger attempts, Context context, AcknowledgePurchaseParams params) {
    // Counted before each try, so retryDelay and the listener see the number of attempts made so
    // far.
    attempts.incrementAndGet();
    BillingConnection self = BillingConnection.INSTANCE;
    // obtainClient is deferred, so each retry checks the connection again and reconnects if
    // needed.
    return self.obtainClient(context).flatMapCompletable((client) -> acknowledgeAsync(params, client));
  }

  /******************************************************************************/
  // Up to three attempts, waiting five seconds longer before each retry.
  private static Publisher<?> retryDelay(AtomicInteger attempts, Throwable error) {
    // Trace: the first failure sees 1 and waits 5 seconds, the second sees 2 and waits 10, and the
    // third sees 3 and passes its error downstream.
    return (attempts.get() < 3) ? Flowable.timer(attempts.get() * 5L, TimeUnit.SECONDS) : Flowable.error(error);
  }

  /******************************************************************************/
  private static Publisher retryOnError(AtomicInteger attempts, Flowable errors) {
    // Each failure becomes either a timer, whose tick resubscribes the deferred attempt, or an
    // error, which ends the retries.
    return errors.flatMap((Function<Throwable, Publisher<?>>)(error) -> retryDelay(attempts, error));
  }

  /******************************************************************************/
  private static void onAcknowledgeSuccess(Purchase purchase, AtomicInteger attempts) {
    // Reports OK with the number of attempts, for example 2 when the first try failed and the
    // retry worked.
    int attempt = attempts.get();
    notifyListener(purchase, BillingClient.BillingResponseCode.OK, attempt);
  }

  /******************************************************************************/
  private static void onAcknowledgeFailure(
      String token, Purchase purchase, AtomicInteger attempts, Throwable error) {
    // Freeing the token lets a later acknowledge call try this purchase again.
    pendingTokens.remove(token);
    // A timeout or any other non-billing error is reported as the generic ERROR code.
    int code = BillingException.codeOf(error);
    int attempt = attempts.get();
    notifyListener(purchase, code, attempt);
  }

  /******************************************************************************/
  private static void removePending(String token) {
    pendingTokens.remove(token);
  }

  /******************************************************************************/
  private static CompletableSource acknowledgeOnce(
      String token, Context context, AcknowledgePurchaseParams params, Purchase purchase) {
    // A second request for a token already in the set completes at once, without waiting for the
    // running acknowledgement.
    if (!pendingTokens.add(token)) return Completable.complete();
    // A fresh counter for this acknowledgement, shared by its attempts, retry delays and listener
    // callback.
    AtomicInteger attempts = new AtomicInteger();
    // doOnDispose fires only when the subscriber disposes before a result arrives, so the token is
    // freed in that case as well.
    return Completable.defer(() -> attemptAcknowledge(attempts, context, params))
        .retryWhen((errors) -> retryOnError(attempts, errors))
        .doOnComplete(() -> onAcknowledgeSuccess(purchase, attempts))
        .doOnError((error) -> onAcknowledgeFailure(token, purchase, attempts, error))
        .doOnDispose(() -> removePending(token));
  }

  /******************************************************************************/
  private static void noOp() {}

  /******************************************************************************/
  private static SingleSource buildFlow(Activity activity, ProductOffer offer) {
    return buildPurchaseFlow(activity, offer);
  }

  /******************************************************************************/
  private static void handlePurchaseQuery(
      SingleEmitter emitter, ProductOffer offer,
      Context appContext, BillingConnection.PurchasesResult result) {
    // Called for every purchase update while the flow waits; a non-OK update, such as a user
    // cancelling, fails the purchase with that code.
    int code = result.getResponseCode();
    if (code != BillingClient.BillingResponseCode.OK) {
      emitter.onError(new BillingException(code));
      return;
    }
    // If no purchase matches, nothing is emitted and the Single keeps waiting for the next update.
    for (Purchase purchase : result.getPurchases()) {
      // An update can carry purchases of other products; only those listing this offer's product
      // id count.
      if (!purchase.getProducts().contains(offer.getProductId())) continue;
      int state = purchase.getPurchaseState();
      if (state == Purchase.PurchaseState.PURCHASED) {
        // A completed purchase is acknowledged in the background and returned without waiting for
        // the acknowledgement.
        acknowledgeSilently(appContext, purchase);
        emitter.onSuccess(purchase);
        return;
      }
      if (state == Purchase.PurchaseState.PENDING) {
        // A pending purchase is returned unacknowledged, since acknowledge skips any purchase that
        // is not in the purchased state.
        emitter.onSuccess(purchase);
        break;
      }
    }
  }

  /******************************************************************************/
  private static void launchFlow(
      ProductOffer offer, Context appContext, BillingClient client,
      Activity activity, BillingFlowParams params, SingleEmitter emitter) {
    // The update listener is registered before launching because the subject does not replay.
    // setDisposable ties it to the emitter, so it ends when the Single finishes or is disposed.
    emitter.setDisposable(BillingConnection.INSTANCE.purchaseUpdates()
        .subscribe((purchasesResult) -> handlePurchaseQuery(emitter, offer, appContext, purchasesResult),
            emitter::onError));
    // An error at launch fails the Single at once; on OK, the result arrives later through the
    // update subscription above.
    BillingResult result = client.launchBillingFlow(activity, params);
    int code = result.getResponseCode();
    if (code != BillingClient.BillingResponseCode.OK) {
      emitter.onError(new BillingException(code));
    }
  }

  /******************************************************************************/
  private static SingleSource launchFlowSingle(
      ProductOffer offer, Context appContext, Activity activity, BillingFlowParams params, BillingClient client) {
    return Single.create((emitter) -> launchFlow(offer, appContext, client, activity, params, emitter));
  }

  /******************************************************************************/
  private static boolean isOk(BillingConnection.PurchasesResult result) {
    return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
  }

  /******************************************************************************/
  private static boolean isPending(Purchase purchase) {
    return purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
  }

  /******************************************************************************/
  private static boolean isResultOk(BillingConnection.PurchasesResult result) {
    return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
  }

  /******************************************************************************/
  private static void acknowledgeFromStream(Context context, Purchase purchase) {
    acknowledgeSilently(context, purchase);
  }

  /******************************************************************************/
  public static Observable<Purchase> purchasesStream(Context context) {
    Context appContext = context.getApplicationContext();
    // Emits every purchased item from successful updates and acknowledges each in the background
    // as it passes; failed updates and pending purchases are dropped.
    return BillingConnection.INSTANCE.purchaseUpdates()
        .filter(PurchaseManager::isResultOk)
        .flatMapIterable(BillingConnection.PurchasesResult::getPurchases)
        .filter(PurchaseManager::isPurchased)
        .doOnNext((purchase) -> acknowledgeFromStream(appContext, purchase));
  }

  /******************************************************************************/
  private static void onPurchasesFetched(
      SingleEmitter emitter, BillingResult result, List purchases) {
    // The subscriber may have left before the callback arrives; nothing is emitted then.
    if (emitter.isDisposed()) return;
    int code = result.getResponseCode();
    // ITEM_ALREADY_OWNED also counts as success, so the list is still delivered.
    if (code == BillingClient.BillingResponseCode.OK
        || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      emitter.onSuccess(purchases);
    } else {
      emitter.onError(new BillingException(result.getResponseCode()));
    }
  }

  /******************************************************************************/
  private static void queryPurchases(
      BillingClient client, QueryPurchasesParams params, SingleEmitter emitter) {
    client.queryPurchasesAsync(params, (result, purchases) -> onPurchasesFetched(emitter, result, purchases));
  }

  /******************************************************************************/
  private static SingleSource queryPurchasesSingle(
      QueryPurchasesParams params, BillingClient client) {
    return Single.create((emitter) -> queryPurchases(client, params, emitter));
  }

  /******************************************************************************/
  private static void onProductDetails(
      String basePlanId, SingleEmitter emitter, BillingResult result, QueryProductDetailsResult queryResult) {
    // offerId arrives here as basePlanId: null selects a one-time product, while a base plan id
    // selects the first subscription offer on that base plan.
    ProductOffer offer = ProductOffer.find(queryResult.getProductDetailsList(), basePlanId);
    if (offer != null) {
      if (emitter.isDisposed()) return;
      emitter.onSuccess(offer);
    } else {
      if (emitter.isDisposed()) return;
      // With no matching offer, the Single fails with the query's response code, which is also the
      // path taken when the query itself failed.
      emitter.onError(new BillingException(result.getResponseCode()));
    }
  }

  /******************************************************************************/
  private static void queryProductDetails(
      BillingClient client,
      QueryProductDetailsParams params,
      String basePlanId,
      SingleEmitter emitter) {
    client.queryProductDetailsAsync(
        params,
        (result, queryResult) -> onProductDetails(basePlanId, emitter, result, queryResult));
  }

  /******************************************************************************/
  private static SingleSource queryProductDetailsSingle(
      QueryProductDetailsParams params, String basePlanId, BillingClient client) {
    return Single.create((emitter) -> queryProductDetails(client, params, basePlanId, emitter));
  }

  /******************************************************************************/
  private static void acknowledgeFromFlow(Context context, Purchase purchase) {
    acknowledgeSilently(context, purchase);
  }

  /******************************************************************************/
  public static Single<Purchase>
  purchase(Activity activity, String productType, String skuId, @Nullable String offerId) {
    // Each subscription runs the product details query and then the purchase flow, in sequence.
    return PurchaseManager.queryProductDetailsOf(activity, productType, skuId, offerId)
        .flatMap((offer) -> buildFlow(activity, offer));
  }

  /******************************************************************************/
  private static Single<Purchase> buildPurchaseFlow(Activity activity, ProductOffer offer) {
    BillingFlowParams.ProductDetailsParams.Builder detailsBuilder =
        BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(offer.getDetails());
    // Only offers found through a base plan carry a token; one-time offers are launched with the
    // product details alone.
    if (offer.getOfferToken() != null) {
      detailsBuilder.setOfferToken(offer.getOfferToken());
    }
    BillingFlowParams params = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(PurchaseList.listOf(detailsBuilder.build()))
        .setIsOfferPersonalized(false)
        .build();
    Context appContext = activity.getApplicationContext();
    BillingConnection self = BillingConnection.INSTANCE;
    // launchBillingFlow must run on the main thread, so the client is observed there before the
    // flow is launched.
    return self.obtainClient(activity)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap((client) -> launchFlowSingle(offer, appContext, activity, params, client));
  }

  /******************************************************************************/
  private static void notifyListener(Purchase purchase, int code, int attempts) {
    PurchaseListener listener = PurchaseManager.listener;
    if (listener != null) {
      // A purchase can list several products; one of them is reported, or null if the list is
      // empty.
      String productId = purchase.getProducts().stream().findAny().orElse(null);
      listener.onResult(productId, code, attempts);
    }
  }

  /******************************************************************************/
  public static Observable<Purchase> purchasedStream() {
    // Emits only pending purchases from successful updates and acknowledges none of them.
    return BillingConnection.INSTANCE.purchaseUpdates()
        .filter(PurchaseManager::isOk)
        .flatMapIterable(BillingConnection.PurchasesResult::getPurchases)
        .filter(PurchaseManager::isPending);
  }

  /******************************************************************************/
  public static Observable<Purchase> purchasedItemsStream(Context context, String productType) {
    // Queries the owned purchases of one product type once, emits the purchased ones and
    // acknowledges each in the background; pending ones are left out.
    return queryPurchasesOfType(context, productType)
        .flatMapObservable(Observable::fromIterable)
        .filter(PurchaseManager::isPurchased)
        .doOnNext((purchase) -> acknowledgeFromFlow(context, purchase));
  }

  /******************************************************************************/
  public static Single<List<Purchase>> queryPurchasesOfType(Context context, String productType) {
    QueryPurchasesParams params =
        QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build();
    BillingConnection self = BillingConnection.INSTANCE;
    // The query waits for a connected client first, so a setup error or the ten-second timeout
    // surfaces as this Single's error.
    return self.obtainClient(context).flatMap((client) -> queryPurchasesSingle(params, client));
  }

  /******************************************************************************/
  public static Single<ProductOffer> queryProductDetailsOf(
      Context context, String productType, String skuId, @Nullable String offerId) {
    // A query for exactly one product; its result is reduced to a single ProductOffer by
    // ProductOffer.find.
    QueryProductDetailsParams params =
        QueryProductDetailsParams.newBuilder()
            .setProductList(QueryProductList.listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(productType)
                    .build()))
            .build();
    BillingConnection self = BillingConnection.INSTANCE;
    return self.obtainClient(context).flatMap((client) -> queryProductDetailsSingle(params, offerId, client));
  }

  /******************************************************************************/
  public static void setListener(@Nullable PurchaseListener listener) {
    // Replaces any previous listener; null stops notifications.
    PurchaseManager.listener = listener;
  }

  /******************************************************************************/
  public interface PurchaseListener {
    /**
     * code is a Play Billing response code and attempts counts acknowledgement tries, for example
     * OK with 1 when the first try succeeds.
     */
    void onResult(@Nullable String productId, int code, int attempts);
  }
}
