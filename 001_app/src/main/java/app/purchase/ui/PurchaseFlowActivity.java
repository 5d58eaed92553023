/*
 * Runs the purchase and restore flows on top of the paywall and hands each outcome to five
 * abstract callbacks. startPurchase stores the product, offer, source and start time, launches
 * billing, and sends the result to onPurchaseResult or onPurchaseError. Those log at most one
 * paywall result per attempt through reportResult. checkPurchases runs one cached query: a
 * background subscriber syncs the chosen purchase, and a lifecycle-bound subscriber with a
 * 30-second timeout decides which callback to call. The handled flag lets onPurchaseSuccess fire
 * only once per activity instance.
 */
package app.purchase.ui;

import app.control.PurchaseAnalytics;
import app.control.ActivityLauncher;
import app.control.DeviceInfo;

import app.event.ProcessEvent;

import app.billing.BillingException;
import app.billing.PurchaseQueryResult;
import app.billing.PurchaseRecord;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.data.AppSettings;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.collect.BillingRepository;

import app.util2.ErrorReporter;

import rxutil.EventBus;

import app.startup2.PurchaseSync;

public abstract class PurchaseFlowActivity extends ProStatusActivity {

  /**
   * Wall-clock millis at the last startPurchase; the base for the five-minute window in
   * isRecentPurchaseOfProduct.
   */
  private long requestStartTime;
  /**
   * Counts onResume calls; the first one follows onCreate.
   */
  private int resumeCount = 0;
  private boolean handled = false;

  @Nullable
  private String productId;
  @Nullable
  private String offerId;
  @Nullable
  private String source;
  /**
   * Starts true so reportResult stays silent until startPurchase arms it for an attempt.
   */
  private boolean reported = true;

  private void handlePurchase(PurchaseRecord purchase) {
    if (handled) {
      return;
    }
    // Set before the callback so that any nested path reaching handlePurchase during
    // onPurchaseSuccess returns early.
    handled = true; // 放在通知前面
    onPurchaseSuccess(purchase);

  }

  /**
   * The sync subscriber subscribes first and gets the cached result first, so isAutoSync is
   * usually still true and the tag is null. It is "sync" only if the UI chain already ended,
   * through the timeout or disposal at DESTROY.
   */
  private static void syncPurchaseFromResult(Context context, AtomicBoolean isAutoSync, PurchaseQueryResult result) {
    PurchaseRecord purchase = PurchaseSync.pickPurchase(result.purchases);
    if (purchase != null) {
      PurchaseSync.handlePurchase(context, purchase, isAutoSync.get() ? null : "sync");
    }
  }

  private static void resetSyncFlag(AtomicBoolean isAutoSync) {
    isAutoSync.set(false);
  }

  /**
   * Called only after productId is checked non-null. Example: start 1,000,000 ms gives a cutoff of
   * 700,000, so a purchase at 650,000 counts as old.
   */
  private boolean isRecentPurchaseOfProduct(PurchaseRecord purchase) {
    long reuseCutoff = requestStartTime - 5 * 60 * 1000L; // 5 分钟前
    return productId.equals(purchase.sku) && purchase.purchaseTime >= reuseCutoff;
  }

  private void onPurchasesQueried(boolean isManual, PurchaseQueryResult result) {
    PurchaseRecord purchase = PurchaseSync.pickPurchase(result.purchases);
    if (purchase != null) {
      if (handled) { // 这里屏蔽掉重复通知
        return;
      }
      // The body is empty on purpose: when all three hold, reportResult has already logged
      // "purchased". If reportResult returns false because the result was already logged, the
      // restore is logged as "found" instead.
      if (productId != null // 本界面发起过购买
              && result.purchases.stream().anyMatch(this::isRecentPurchaseOfProduct) // 避免旧订单
              && reportResult("purchased", null)) {
      } else {
        PurchaseAnalytics.logPurchaseRestore("play", "found", isManual, purchase.sku, null);
      }
      handlePurchase(purchase);
    } else if (isManual) {
      // Only the first pending purchase is logged and passed on.
      if (!result.pendingPurchases.isEmpty()) {
        PurchaseAnalytics.logPurchaseRestore(
                "play", "pending", true, result.pendingPurchases.get(0).sku, null);
        PurchaseSync.markPending();
        onPendingPurchase(result.pendingPurchases.get(0));
      } else {
        // An empty answer means "not found" only when both product types were queried; otherwise
        // the partial query is a failure carrying result.errorCode.
        if (result.inAppQueried && result.subsQueried) {
          PurchaseAnalytics.logPurchaseRestore("play", "not_found", true, null, null);
          onNotFound();
        } else {
          PurchaseAnalytics.logPurchaseRestore("play", "error", true, null, result.errorCode);
          onPurchaseFailed(null);
        }
      }
    }
  }

  private void onQueryError(boolean isManual, Throwable e) {
    // Ends quietly, with no report and no callback.
    if (e instanceof CancellationException) { return; }
    ErrorReporter.reportError(e);
    // Automatic checks fail silently; only a manual check reaches the UI.
    if (!isManual) { return; }
    PurchaseAnalytics.logPurchaseRestore("play", "error", true, null, null);
    onPurchaseFailed(e);
  }

  private static void clearBusy() {
    PurchaseSync.setActive(false);
  }

  private void onPurchaseResult(PurchaseRecord purchase) {
    // Maps purchased to "purchased", else autoRenew to "pending", else "error", matching the
    // branch taken below.
    reportResult(purchase.purchased ? "purchased" : purchase.autoRenew ? "pending" : "error", null);
    if (purchase.purchased) {
      handlePurchase(purchase);
    } else if (purchase.autoRenew) {
      onPendingPurchase(purchase);
    } else {
      onPurchaseFailed(null);
    }
  }

  private void onPurchaseError(Throwable t) {
    if (t instanceof CancellationException) { return; }
    ErrorReporter.reportError(t);
    BillingException error = t instanceof BillingException ? ((BillingException) t) : null;
    reportResult(
            error != null && error.isUserCanceled() ? "canceled" :
                    error != null && error.isAlreadyOwned() ? "already_owned" : "error",
            BillingException.codeOf(t));
    if (error != null && error.isUserCanceled()) {
      onPurchaseCanceled();
    } else if (error != null && error.isAlreadyOwned()) {
      // The product is already owned, so a manual check restores it. reported is already true
      // here, so onPurchasesQueried logs it as a restore "found".
      checkPurchases(true);
    } else {
      onPurchaseFailed(t);
    }
  }

  private void startPurchase(String skuType, String sku, @Nullable String playOfferId) {
    // Fails before any state changes, so reported stays true and no checkout or result is logged.
    if (!DeviceInfo.checkGmsAvailable(appContext)) {
      onPurchaseFailed(null);
      return;
    }
    String source = getIntent().getStringExtra(ActivityLauncher.pageFromExtra);
    productId = sku;
    offerId = playOfferId;
    this.source = source;
    requestStartTime = System.currentTimeMillis();
    reported = false;
    PurchaseAnalytics.logPaywallCheckout(sku, playOfferId, source);
    // Cleared by doFinally on success, error or disposal, and again in onDestroy.
    PurchaseSync.setActive(true);

    BillingRepository.launchBillingFlow(this, skuType, sku, playOfferId)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doFinally(PurchaseFlowActivity::clearBusy)
            .subscribe(this::onPurchaseResult, this::onPurchaseError);
  }

  /**
   * Returns true only for the first call after a startPurchase; returns false when no purchase was
   * started from this screen.
   */
  private boolean reportResult(String result, @Nullable Integer code) {
    if (reported || productId == null) {
      return false;
    }
    reported = true;
    PurchaseAnalytics.logPaywallResult("play", result, productId, offerId, source, code);
    return true;
  }

  public void checkPurchases(boolean isManual) {
    if (!DeviceInfo.checkGmsAvailable(appContext)) {
      if (isManual) {
        onPurchaseFailed(null);
      }
      return;
    }
    Context context = getApplicationContext();
    AtomicBoolean isAutoSync = new AtomicBoolean(true);
    Single<PurchaseQueryResult> purchasesQuery = BillingRepository
            .queryAllPurchases(context).cache();

    // Not bound to the lifecycle, so the sync still runs if the screen is destroyed first.
    purchasesQuery.subscribe(
            result -> syncPurchaseFromResult(context, isAutoSync, result), ErrorReporter::reportError);

    // The timeout applies only to this UI chain. A timeout error is not a CancellationException,
    // so onQueryError reports it and a manual check shows the failure.
    purchasesQuery.timeout(30L, TimeUnit.SECONDS)
            .doFinally(() -> resetSyncFlag(isAutoSync))
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(result -> this.onPurchasesQueried(isManual, result), e -> onQueryError(isManual, e));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    PurchaseSync.setActive(false);
    EventBus.getInstance().post(new ProcessEvent());
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumeCount += 1;
    // Example: with island enabled, the first resume (count 1) skips the check, and returning from
    // the billing screen (count 2) runs it.
    if (resumeCount > 1 || !AppSettings.isIslandEnabled()) {
      checkPurchases(false);
    }
  }

  public void buyPro() {
    startPurchase("inapp", "pro_version", null);
  }

  public void subscribe(String offer) {
    startPurchase("subs", "pro_version_subs", offer);
  }

  public abstract void onPurchaseCanceled();

  /**
   * exception is null when there is no throwable: no GMS, a result neither purchased nor pending,
   * or an incomplete query.
   */
  public abstract void onPurchaseFailed(@Nullable Throwable exception);

  public abstract void onNotFound();

  public abstract void onPendingPurchase(PurchaseRecord purchase);

  public abstract void onPurchaseSuccess(PurchaseRecord purchase);
}
