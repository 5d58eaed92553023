/*
 * Engine list entry for the Island engine. When Island is available, a tap launches the engine,
 * after a handshake if one is still needed; a failed handshake or an error shows a toast and
 * disables the item. When Island is not available, the installed version and the owner state pick
 * one of three guidance dialogs. The item is disabled in every unavailable case.
 */
package engine.item;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.mirotra.icebox.utils.island.IslandUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.admin.DevicePolicyUtils;
import app.base.AppConstants;
import app.base2.BaseLifecycleActivity;
import app.control.Analytics2;
import app.control.EngineManager.Engine;
import app.control.PackageHelper;
import app.control.TextSpans;
import app.util.ToastUtils;
import app.util2.ErrorReporter;
import ui.LifecycleDialogBuilder;

public class IslandEngineItem extends EngineItem {

    public IslandEngineItem(@NonNull Context context,
                            @NonNull EngineManager engineManager,
                            @NonNull Engine engine) {
        super(context, engineManager, engine);

        this.summary = context.getString(R.string.island_engine_summary);
    }

    private void onResult(Boolean aBoolean) {
        if (aBoolean) {
            manager.enable(this);
        } else {
            ToastUtils.showToastRes(context, R.string.handshake_toast_failed);
            manager.disable(this);
        }
    }

    private void onError(Throwable throwable) {
        ToastUtils.showToastRes(context, R.string.handshake_toast_failed);
        manager.disable(this);
        ErrorReporter.reportError(throwable);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (IslandUtil.isAvailable(context)) { // 光岛可用
            if (IslandUtil.needHandshake(context)) { // 还没有握手
                // The handshake needs the context as an activity. Its result arrives on the main
                // thread and is cancelled when the activity is destroyed.
                IslandUtil.handshake((AppCompatActivity) context)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(((BaseLifecycleActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(this::onResult, this::onError);
            } else {
                manager.enable(this);
            }
        } else {    // 引导至激活
            // A version code of zero or below is treated as not installed. If it is 0, the install
            // dialog shows. An installed Island that is not owner gets the setup dialog, and an
            // owner Island with a version below cacheLimit gets the version dialog. Each branch
            // logs a different analytics event, and only the version branch passes the code.
            int verCode = PackageHelper.getVersionCode(context.getPackageManager(), AppConstants.ISLAND_PACKAGE_NAME, false);
            if (verCode <= 0) {
                {   // 不能实现，请安装光岛
                    Analytics2.logInitEnd();
                    AlertDialog dialog = new LifecycleDialogBuilder(context)
                            .setTitle(R.string.warning_title2)
                            .setMessage(R.string.dialog_icebox_help_content)
                            .setNegativeButton(R.string.dialog_confirm, null)
                            .show();

                    // Applied to the shown dialog so the links in its message can be tapped.
                    TextSpans.linkifyDialog(dialog);
                }
            } else if (!DevicePolicyUtils.isOwnerApp(context, AppConstants.ISLAND_PACKAGE_NAME)) {
                { // 获取光岛协助
                    Analytics2.logInitStart();
                    AlertDialog dialog = new LifecycleDialogBuilder(context)
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.dialog_icebox_init_app_content)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                    TextSpans.linkifyDialog(dialog);
                }
            } else if (verCode < AppConstants.cacheLimit) {
                { // 光岛版本太低
                    Analytics2.logInitError(verCode);
                    AlertDialog dialog = new LifecycleDialogBuilder(context)
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.dialog_icebox_init_version_content)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                    TextSpans.linkifyDialog(dialog);
                }
            }

            // Runs after whichever branch was taken. This includes an installed, owner Island at
            // or above cacheLimit, which shows no dialog.
            manager.disable(this);
        }
    }

}
