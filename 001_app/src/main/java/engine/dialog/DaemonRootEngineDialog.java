/*
 * Offers the root-plus-daemon engine as an option in the engine picker dialog. Choosing it lets
 * EngineDialog.select save ENGINE_ROOT_DAEMON right away. A background check then starts the
 * daemon. If the daemon never reports itself available, the check switches the saved engine to the
 * root service-call engine and shows a failure dialog.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import app.data.AppSettings;

import app.model3.ResultHolder;

import app.util2.ErrorReporter;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rxutil.EventBus;

/**
 * root + daemon 引擎 选项
 */
public class DaemonRootEngineDialog extends EngineDialog {

    public DaemonRootEngineDialog(AlertDialog dialog, boolean checked) {
        super(dialog, Engine.ENGINE_ROOT_DAEMON, dialog.getContext().getString(R.string.root_daemon_title), checked);
        this.enabled = true;
    }

    @Override
    boolean runAction() {
        // Runs on an io thread: start the daemon, refresh it, then ask whether it is available.
        // doOnNext turns a false answer into an error so that retry(2) re-runs the callable,
        // giving at most three attempts. If all fail, onErrorReturnItem yields false.
        Observable.fromCallable(() -> DaemonEngine.ROOT.start().refresh().isAvailable())
                .doOnNext(dr -> {
                    if (!dr) {
                        throw new IllegalStateException("Not available");
                    }
                })
                .retry(2)
                .onErrorReturnItem(Boolean.FALSE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dr -> {
                    // Runs on the main thread after select has already saved ENGINE_ROOT_DAEMON.
                    // This branch overwrites that setting and posts a fresh ResultHolder so
                    // listeners see the fallback engine.
                    if (!dr) {
                        // daemon 无效，退回 root 引擎
                        AppSettings.setFeatureL(Engine.ENGINE_ROOT_SERVICE_CALL);
                        EventBus.getInstance().post(new ResultHolder(Engine.ENGINE_ROOT_SERVICE_CALL));

                        // 显示提示 对话框
                        new DialogActivity.Builder(App.getInstance2())
                                .setTitle(2131821299)
                                .setMessage(R.string.root_daemon_failed_dialog_content)
                                .setPositiveButton(R.string.dialog_confirm, null)
                                .show();
                    }
                }, ErrorReporter::reportError);

        // Returning false lets select save and post this engine at once, without waiting for the
        // daemon check.
        return false;
    }

    @Override
    boolean isBlocked() {
        return false;
    }

}
