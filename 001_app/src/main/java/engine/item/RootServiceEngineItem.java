/*
 * Engine list entry for the root service-call engine. A tap checks for root access; success
 * launches the engine, otherwise a failure dialog is shown and the item is disabled.
 */
package engine.item;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirotra.icebox.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import app.base2.BaseLifecycleActivity;
import app.control.EngineManager.Engine;
import app.util2.ErrorReporter;
import app.util2.SuperUserShell;
import ui.LifecycleDialogBuilder;

public class RootServiceEngineItem extends EngineItem {

    public RootServiceEngineItem(@NonNull Context context,
                                 @NonNull EngineManager engineManager,
                                 @NonNull Engine id) {
        super(context, engineManager, id);
        this.summary = context.getString(R.string.service_call_engine_summary);
    }

    private static Boolean or(Boolean a, Boolean b) {
        // Unboxes both values. reduce starts from FALSE, so the result is true if any source
        // emitted true.
        return a || b;
    }

    /**
     * Maps any failure, including the ten-second timeout, to false, so the user sees the failure
     * dialog rather than an error report.
     */
    private static Boolean onErrorFalse(Throwable throwable) {
        return Boolean.FALSE;
    }

    private void onResult(Boolean aBoolean) {
        if (aBoolean) {
            manager.enable(this);
        } else {
            // Failure path: shows the dialog, then reports the item as disabled.
            new LifecycleDialogBuilder(context)
                    .setTitle(2131821344)
                    .setMessage(R.string.root_engine_fail_dialog_content)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            manager.disable(this);
        }
    }

    /**
     * Both checks run on an io thread and are merged, then reduced to one Boolean. A timeout or an
     * error becomes false, so onResult receives a value unless the activity is destroyed first.
     * For example, su not found but the plugin check true gives true, and the engine launches.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        // Combines su detection with EngineManager.isPluginEngine for this context. Either one
        // being true counts as success. The context must be a BaseLifecycleActivity.
        Observable.fromCallable(SuperUserShell.INSTANCE::detectSuName)
                .mergeWith(Observable.just(context).map(app.control.EngineManager::isPluginEngine))
                .reduce(Boolean.FALSE, RootServiceEngineItem::or)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .onErrorReturn(RootServiceEngineItem::onErrorFalse)
                .compose(((BaseLifecycleActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onResult, ErrorReporter::reportError);

    }

}
