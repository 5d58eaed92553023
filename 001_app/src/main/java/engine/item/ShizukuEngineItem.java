/*
 * Engine list entry for the Shizuku engine, whose support is computed in the background after
 * construction. A tap opens the Shizuku page when Shizuku's API permission is not defined.
 * Otherwise it waits on ShizukuHelper.observeResume: true launches the engine, while false or an
 * error shows a dialog with a download button and disables the item.
 */
package engine.item;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.mirotra.shizuku.ShizukuHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.Objects;

import app.base2.BaseLifecycleActivity;
import app.control.EngineManager.Engine;
import app.control.LinkOpener;
import app.control.TextSpans;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;
import rxutil.ActionScheduler;
import ui.LifecycleDialogBuilder;

public class ShizukuEngineItem extends EngineItem {

    public ShizukuEngineItem(@NonNull Context context,
                             @NonNull EngineManager engineManager,
                             @NonNull Engine engine) {
        super(context, engineManager, engine);
        this.summary = context.getString(2131820832);

        // Runs off the main thread, so supported reads true until the check completes.
        ActionScheduler.schedule(() -> refreshSupport(context), Schedulers.computation());
    }

    private void refreshSupport(Context context) {
        // Needs API 24 or higher and an installed Shizuku (its API permission defined). The notify
        // call lets the bound row update.
        supported = SdkVersion.isSdkAtLeast(24) && ShizukuHelper.isApiPermissionDefined(context);
        notifyPropertyChanged(39);
    }

    private void onDownloadClicked(DialogInterface dialog, int which) {
        openShizukuPage();
    }

    private void onResult(Boolean aBoolean) {
        if (aBoolean) {
            manager.enable(this);
        } else {
            showDialog();
        }
    }

    private void onError(Throwable throwable) {
        ErrorReporter.reportError(throwable);
        showDialog();
    }

    /**
     * Shared by the false and error paths, so both show the same dialog and both disable the item.
     */
    private void showDialog() {
        TextSpans.linkifyDialog(new LifecycleDialogBuilder(context)
                .setTitle(2131821384)
                .setMessage(Objects.requireNonNullElse(null, context.getString(2131821057)))
                .setPositiveButton(2131820664, this::onDownloadClicked)
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        manager.disable(this);
    }

    // 打开 Shizuku 相关链接
    private void openShizukuPage() {
        LinkOpener.openUrl(context, context.getString(2131821184));
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Without the permission defined, Shizuku counts as absent. The page opens and the manager
        // is told neither to enable nor to disable.
        if (!ShizukuHelper.isApiPermissionDefined(context)) {
            openShizukuPage();
            return;
        }
        // Subscribes and observes on the main thread, is cancelled on activity destroy, and sends
        // each emission to onResult.
        ShizukuHelper.observeResume((BaseLifecycleActivity) context)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseLifecycleActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onResult, this::onError);
    }

}
