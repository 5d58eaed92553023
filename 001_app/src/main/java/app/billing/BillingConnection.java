/*
 * Keeps one Play Billing client for the whole process and turns its callback-based connection into
 * RxJava. obtainClient hands out a Single that either emits the already-ready client or waits up
 * to ten seconds for the outcome of a connection attempt. Connection results travel through two
 * PublishSubjects, one for the ready client and one for setup errors. Waiters must subscribe
 * before connect runs, because those subjects replay nothing. The same object is the client's
 * purchase listener, so every purchase update is pushed to purchaseUpdates subscribers as a
 * PurchasesResult.
 */
package app.billing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.Lists;

import rxutil.ActionScheduler;

/**
 * A single-constant enum, so INSTANCE is the one shared holder of the client, the subjects and the
 * connecting flag for all callers.
 */
enum BillingConnection implements PurchasesUpdatedListener {
  INSTANCE;

  /**
   * Built lazily on the first connect and then reused; a client that is not ready is restarted
   * with startConnection rather than rebuilt.
   */
  @Nullable private BillingClient mClient;
  private final PublishSubject<Exception> mGeneratorError = PublishSubject.create();
  private final PublishSubject<BillingClient> mGenerator = PublishSubject.create();
  private final PublishSubject<PurchasesResult> mPurchaseUpdater = PublishSubject.create();
  /**
   * Set while a startConnection call is outstanding so that concurrent connect calls do not start
   * a second one; both setup callbacks clear it.
   */
  private final AtomicBoolean mIsConnecting = new AtomicBoolean(false);

  /******************************************************************************/
  private void connect(Context context) {
    // Covers a client that became ready after createClient checked: pushing it through mGenerator
    // still resolves the subscribers waiting there.
    if (isClientReady()) {
      mGenerator.onNext(mClient);
      return;
    }
    // Another attempt is in flight, and its result will reach every current subscriber of the
    // subjects.
    if (mIsConnecting.get()) return;
    mIsConnecting.set(true);
    if (mClient == null) {
      mClient = BillingClient.newBuilder(context)
          .setListener(BillingConnection.this)
          .enablePendingPurchases(PendingPurchasesParams.newBuilder()
              .enableOneTimeProducts()
              .enablePrepaidPlans()
              .build())
          .build();
    }
    mClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingServiceDisconnected() {
        // No error is emitted here, so a waiter whose connection drops before setup finishes only
        // fails when its ten-second timeout fires.
        mIsConnecting.set(false);
      }

      @Override
      public void onBillingSetupFinished(@NonNull BillingResult result) {
        mIsConnecting.set(false);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          mGenerator.onNext(mClient);
        } else {
          // The response code is kept in a BillingException so callers can read it back through
          // BillingException.codeOf.
          mGeneratorError.onNext(new BillingException(result.getResponseCode()));
        }
      }
    });
  }

  /******************************************************************************/
  private boolean isClientReady() {
    BillingClient client = this.mClient;
    return (client != null) && client.isReady();
  }

  /******************************************************************************/
  private static BillingClient unwrapError(Exception error) throws Exception {
    // Used in map to rethrow each setup error, turning an item of mGeneratorError into an error
    // signal of the merged stream.
    throw error;
  }

  /******************************************************************************/
  private static void onClientReady(BillingClient ignored) {
  }

  /******************************************************************************/
  private static void onClientError(Throwable ignored) {
  }

  /******************************************************************************/
  private void reconnect(Context context) {
    // Connects with the application context, so the long-lived client is built from it rather than
    // from an Activity passed by a caller.
    connect(context.getApplicationContext());
  }

  /******************************************************************************/
  private SingleSource createClient(Context context) {
    if (isClientReady()) {
      return Single.just(mClient);
    } else {
      // wait up to ten seconds for the connection result
      Single<BillingClient> single = mGenerator.mergeWith(mGeneratorError.map(BillingConnection::unwrapError))
          .timeout(10L, TimeUnit.SECONDS)
          .firstOrError()
          .cache();
      // Subscribing here, before the reconnect below is scheduled, attaches the cached chain to
      // the subjects and starts the timeout, so the result cannot be missed. cache then replays
      // that one result to the caller. The error handler keeps a failure from going unhandled when
      // nobody else is subscribed.
      single.subscribe(BillingConnection::onClientReady, BillingConnection::onClientError);
      // The connection is started through ActionScheduler with the main-thread scheduler, after
      // the subscription above is in place.
      ActionScheduler.schedule(() -> reconnect(context), AndroidSchedulers.mainThread());
      return single;
    }
  }

  /******************************************************************************/
  Single<BillingClient> obtainClient(Context context) {
    // Deferred so that readiness is checked at each subscription; a retry of this Single therefore
    // waits on a fresh connection attempt.
    return Single.defer(() -> createClient(context));
  }

  /******************************************************************************/
  @Override
  public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
    // Updates are not stored; only subscribers present at this moment see them.
    mPurchaseUpdater.onNext(new PurchasesResult(result, purchases));
  }

  /******************************************************************************/
  Observable<PurchasesResult> purchaseUpdates() {
    // hide stops callers from casting back to the subject and pushing their own items.
    return mPurchaseUpdater.hide();
  }

  /******************************************************************************/
  public static class PurchasesResult {
    private final BillingResult billingResult;
    private final List<Purchase> purchases;

    @NonNull
    public List<Purchase> getPurchases() {
      // A null list from the billing library becomes an empty list, so callers can iterate without
      // a null check.
      return Optional.ofNullable(purchases).orElse(Lists.of());
    }

    public int getResponseCode() {
      return billingResult.getResponseCode();
    }

    private PurchasesResult(@NonNull BillingResult billingResult, List<Purchase> purchases) {
      this.billingResult = billingResult;
      this.purchases = purchases;
    }
  }
}
