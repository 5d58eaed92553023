/*
 * Engine list entry backed by StopAppChecker. Support is checked in the background once the item
 * is built. A tap requests the stop-app permission, launching the engine when it is granted and
 * disabling the item otherwise.
 */
package engine.item;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base2.BaseLifecycleActivity;
import app.control.EngineManager.Engine;
import app.stopcheck.StopAppChecker;
import app.util2.ErrorReporter;
import rxutil.ActionScheduler;

public class Web1nEngineItem extends EngineItem {
    public Web1nEngineItem(@NonNull Context context, @NonNull EngineManager engineManager, @NonNull Engine engine) {
        super(context, engineManager, engine);
        this.summary = context.getString(R.string.web1n_engine_summary);

        // supported stays at its default true until this background check writes the real value
        // and notifies the bindings.
        ActionScheduler.schedule(() -> refreshSupport(context), Schedulers.computation());
    }

    private void refreshSupport(Context context) {
        supported = StopAppChecker.isStopAppValid(context);
        notifyPropertyChanged(39);
    }

    private void onResult(Boolean b) {
        if (b) {
            manager.enable(this);
        } else {
            manager.disable(this);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The context must be a BaseLifecycleActivity. Results come on the main thread, and an
        // error is only reported, leaving the item neither enabled nor disabled.
        StopAppChecker.requestStopAppPermission((AppCompatActivity) context)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseLifecycleActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onResult, ErrorReporter::reportError);
    }
}
