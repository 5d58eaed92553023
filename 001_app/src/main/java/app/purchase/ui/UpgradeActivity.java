/*
 * Turns taps on the upgrade screen into purchase actions. The lifetime tap starts the in-app
 * purchase; monthly and quarterly taps open a bottom sheet whose click subscribes with that plan's
 * offer id. The restore button runs a manual purchase check. Each of these opens the loading
 * dialog first, and the base class closes it on resume. The restore link either relaunches this
 * intent on another component or shows a message, depending on install age.
 */
package app.purchase.ui;

import app.control.ActivityLauncher;
import app.control.PackageHelper;

import app.ui.binding.ButtonScrollBinding;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ui.LifecycleDialogBuilder;

public abstract class UpgradeActivity extends PurchaseFlowActivity {

  private void onBuyLifetimeClick() {
    showLoadingDelayed();
    buyPro();
  }

  /**
   * sheet and sku are captured by the listener, and the listener ignores which view was clicked,
   * so any click on the sheet subscribes to that plan.
   */
  private void showPlanSheet(String sku) {
    BottomSheetDialog sheet = new BottomSheetDialog(this);
    ButtonScrollBinding dialogBinding = ButtonScrollBinding.inflate(LayoutInflater.from(this));
    dialogBinding.setClickListener(v -> onPlanSelected(sheet, sku, v)); // 设置点击事件
    sheet.setContentView(dialogBinding.getRoot());

    sheet.show();
  }

  private void subscribeAfterSheet(String planSku) {
    showLoadingDelayed();
    subscribe(planSku);
  }

  private void onPlanSelected(BottomSheetDialog sheet, String sku, View v) {
    sheet.dismiss();
    subscribeAfterSheet(sku);
  }

  private void onCloseClicked() {
    onBackPressed();
  }

  private void showTrialDialog() {
    // The threshold is 3*24*3600*1000 = 259,200,000 ms, three days since first install; older
    // installs take the relaunch branch.
    if (System.currentTimeMillis()
        - PackageHelper.getFirstInstallTime(this, getPackageName())
        > 3 * 24 * 3600 * 1000L) {
      // Reuses this activity's intent, so its extras carry over. NEW_TASK is needed because the
      // start goes through the application context rather than an Activity.
      Intent intent = getIntent()
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .setComponent(ActivityLauncher.getPAComponent(this));
      finish();
      App.getInstance2().startActivity(intent);
    } else {
      new LifecycleDialogBuilder(this)
          .setMessage(R.string.not_valid_device_by_tie_two)
          .setPositiveButton(android.R.string.ok, null).show();
    }
  }

  private void onProClicked() {
    showLoadingDelayed();
    checkPurchases(true);
  }

  public void onViewClick(View v) {
    // Ids not listed fall through and do nothing.
    switch (v.getId()) {
      case R.id.purchase_plan_lifetime:
        onBuyLifetimeClick();
        break;
      case R.id.cl_item_monthly:
        showPlanSheet("ib-p-mon-subs");
        break;
      case R.id.cl_item_quarterly:
        showPlanSheet("ib-p-qua-subs");
        break;
      case R.id.btn_back:
        onCloseClicked();
        break;
      case R.id.purchase_restore:
        showTrialDialog();
        break;
      case R.id.btn_restore:
        onProClicked();
        break;
    }
  }
}
