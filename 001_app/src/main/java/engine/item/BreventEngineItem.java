/*
 * Engine list entry whose support depends on a permission held through PermissionGate, checked off
 * the main thread after construction. A tap on a release before Android N only shows a warning. On
 * newer releases a confirm dialog leads to a permission request: a true result launches the
 * engine, while a false result or an error shows a warning and disables the item. The context is
 * cast to activity types, so it must be a BaseLifecycleActivity.
 */
package engine.item;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build.VERSION_CODES;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.Objects;

import app.base2.BaseLifecycleActivity;
import app.control.EngineManager.Engine;
import app.control.PermissionGate;
import app.control.TextSpans;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;
import rxutil.ActionScheduler;
import ui.LifecycleDialogBuilder;

public class BreventEngineItem extends EngineItem {

    public BreventEngineItem(@NonNull Context context,
                             @NonNull EngineManager engineManager,
                             @NonNull Engine engine) {
        super(context, engineManager, engine);
        this.summary = context.getString(R.string.brevent_engine_summary);

        // Runs the permission check on a computation thread, so supported keeps its default true
        // until the check finishes.
        ActionScheduler.schedule(() -> refreshSupport(context), Schedulers.computation());
    }

    private void refreshSupport(Context context) {
        supported = PermissionGate.INSTANCE.hasPermission(context);
        // Signals bound views after the background write so the row shows the new support state.
        notifyPropertyChanged(39);
    }

    private void onResult(Boolean aBoolean) {
        if (aBoolean) {
            manager.enable(this);
        } else {
            // Passing null selects the default warning text in showDialog.
            showDialog(null);
        }
    }

    private void onError(Throwable throwable) {
        ErrorReporter.reportError(throwable);
        showDialog(null);
    }

    private void onConfirmClicked(DialogInterface dialog, int w) {
        // The request is tied to the activity's lifetime and delivered on the main thread, because
        // both result handlers show dialogs.
        PermissionGate.INSTANCE.requestPermission((AppCompatActivity) context)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseLifecycleActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onResult, this::onError);
    }

    private void showDialog(String message) {
        AlertDialog dialog = new LifecycleDialogBuilder(context)
                .setTitle(R.string.warning_title)
                .setMessage(Objects.requireNonNullElse(message, context.getString(R.string.brevent_engine_alert_dialog_content)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        TextSpans.linkifyDialog(dialog);
        // Every warning path ends here, so showing a warning always also reports the item as
        // disabled to the manager.
        manager.disable(this);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // 系统检查
        if (SdkVersion.isSdkBelow(VERSION_CODES.N)) {
            showDialog(context.getString(R.string.brevent_engine_alert_dialog_content_fallback));
        } else {
            new LifecycleDialogBuilder(context)
                    .setMessage(R.string.brevent_engine_dialog_content2)
                    .setPositiveButton(android.R.string.ok, this::onConfirmClicked)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

}
