/*
 * Builds the paywall screen and fills it as data arrives. On a fresh creation it logs the view,
 * shows the feature count, underlines a restore link for Chinese locales, and starts three price
 * queries that each write into their own view on the main thread. Unless the tryout is over, it
 * shows a default message, then swaps in a purchased or unpurchased message once the config loads.
 * When launched from a source containing "_setting", it relabels the button. The progress dialog
 * is the only state shared with subclasses: showLoadingDelayed opens it and every onResume closes
 * it.
 */
package app.purchase.ui;

import app.util.LocaleUtils;

import app.control.PurchaseAnalytics;
import app.control.ActivityLauncher;

import app.base.BaseActivity;

import app.config.AppConfig;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotra.icebox.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.data.AppSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java8.util.Optional;

import app.util.collect.BillingRepository;

import app.util2.ErrorReporter;
import util2.EventSubscriber;

public class ProStatusActivity extends BaseActivity implements EventSubscriber {

  private TextView statusText;
  /**
   * Non-null only while a dialog is open; dismissProgress nulls it, so a second dismiss does
   * nothing.
   */
  private ProgressDialog progressDialog;

  private void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private void closeOnClick(View v) {
    finish();
  }

  /**
   * TextUtils.isEmpty is true for both null and "", so a missing price leaves the layout's own
   * text in place; the monthly and quarterly helpers below follow the same rule.
   */
  private static void showLifetimePrice(ViewGroup viewGroup, String price) {
    if (!TextUtils.isEmpty(price)) {
      TextView purchase = viewGroup.findViewById(R.id.purchase_plan_price);
      purchase.setText(price);
    }
  }

  private void showPurchasedStatus(String s) {
    TextView btnProVersion = findViewById(R.id.btn_pro_version);
    btnProVersion.setText(R.string.request_pro_version_02);
  }

  private static void showMonthlyPrice(ViewGroup viewGroup, String price) {
    if (!TextUtils.isEmpty(price)) {
      TextView purchase = viewGroup.findViewById(R.id.cl_item_monthly_price);
      purchase.setText(price);
    }
  }

  private static void showQuarterlyPrice(ViewGroup viewGroup, String price) {
    if (!TextUtils.isEmpty(price)) {
      TextView purchase = viewGroup.findViewById(R.id.cl_item_quarterly_price);
      purchase.setText(price);
    }
  }

  /**
   * Runs inside map on the config stream, so its result becomes the Boolean that
   * showPurchaseStatus receives.
   */
  private Boolean queryPurchased(AppConfig appConfig) {
    return appConfig.isProRestricted(this);
  }

  /**
   * Both branches format the same feature count; only the string resource differs, with the _02
   * variant used when purchased.
   */
  private void showPurchaseStatus(Boolean purchased) {
    if (purchased) {
      statusText.setText(getString(R.string.request_pro_version_always_message_02,
              String.valueOf(AppSettings.getFeatureM())));
    } else {
      statusText.setText(getString(R.string.request_pro_version_always_message,
              String.valueOf(AppSettings.getFeatureM())));
    }
  }

  private void showDefaultStatus() {
    statusText.setText(getString(R.string.request_pro_version_always_message,
            String.valueOf(AppSettings.getFeatureM())));
  }

  private void showError(Throwable e) {
    ErrorReporter.reportError(e);
    // post queues the reset on the view's message queue, so the default text is written after the
    // error report rather than inside the failing callback.
    statusText.post(this::showDefaultStatus);
  }

  private static String getExtraSource(Intent intent) {
    return intent.getStringExtra(ActivityLauncher.pageFromExtra);
  }

  /**
   * source is never null here, because Optional.map turns a null extra into an empty Optional
   * before filter runs.
   */
  private static boolean isSettingsSource(String source) {
    return source.contains("_setting");
  }

  private void showProgressDialog() {
    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait));
  }

  protected void hideProgress() {
    runDelayedUntilDestroy(this::dismissProgress, 40L);
  }

  protected void showLoadingDelayed() {
    runUntilDestroy(this::showProgressDialog);
  }

  @Override
  @SuppressLint("StringFormatMatches")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The bundle is null only on first creation, so a recreated screen does not log a second
    // paywall view.
    if (savedInstanceState == null) {
      PurchaseAnalytics.logPaywallView("play", getIntent().getStringExtra(ActivityLauncher.pageFromExtra));
    }

    setContentView(R.layout.activity_pro_status);

    ViewGroup viewGroup = findViewById(R.id.cl_purchase_pro_status);
    viewGroup.setVisibility(View.VISIBLE);
    statusText = findViewById(R.id.status_text);
    TextView featureM2 = (TextView) findViewById(R.id.features_purchase_restore_content_m2);
    featureM2.setText(String.valueOf(AppSettings.getFeatureM()));
    findViewById(R.id.close_btn).setOnClickListener(this::closeOnClick);

    if (LocaleUtils.isChinese(this)) {
      TextView purchaseRestore = (TextView) findViewById(R.id.purchase_restore);
      purchaseRestore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
      purchaseRestore.setVisibility(View.VISIBLE);
    }

    TextView btnProVersion = findViewById(R.id.btn_pro_version);
    // Arguments are product type, product id and offer id; the lifetime product has no offer. Each
    // stream is disposed at DESTROY so no callback touches views afterwards, and errors are only
    // reported, so the default price text stays.
    BillingRepository.querySkuPrice(this, "inapp", "pro_version", null)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(price -> showLifetimePrice(viewGroup, price), ErrorReporter::reportError);
    BillingRepository
        .querySkuPrice(this, "subs", "pro_version_subs", "ib-p-mon-subs")
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(price -> showMonthlyPrice(viewGroup, price), ErrorReporter::reportError);
    BillingRepository
            .querySkuPrice(this, "subs", "pro_version_subs", "ib-p-qua-subs")
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(price -> showQuarterlyPrice(viewGroup, price), ErrorReporter::reportError);

    // When this static flag is set, the config-driven status text and the settings relabel are
    // both skipped.
    if (ActivityLauncher.tryoutOver) {
      btnProVersion.setText(R.string.request_pro_version_later);
      statusText.setText(R.string.activate_commercially_message_text);
    } else {
      // Shown right away so the screen has text before the config arrives; showPurchaseStatus or
      // showError later replaces it.
      statusText.setText(getString(R.string.request_pro_version_always_message,
              String.valueOf(AppSettings.getFeatureM())));
      AppConfig.loadConfig()
          .map(this::queryPurchased)
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(this::showPurchaseStatus, this::showError);
      // For example, a source of "main_setting" passes the filter and relabels the button, while a
      // missing intent or extra does nothing.
      Optional.ofNullable(getIntent()).map(ProStatusActivity::getExtraSource)
          .filter(ProStatusActivity::isSettingsSource).ifPresent(this::showPurchasedStatus);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Closes any dialog opened by showLoadingDelayed, each time the screen returns to the
    // foreground.
    hideProgress();
  }
}
