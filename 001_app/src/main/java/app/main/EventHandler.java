/*
 * Subscribes to EventHandler.Event posts on the shared event bus from onCreate until the Destroy
 * step. Events are delivered on the main thread to the static onEvent, which takes no action, and
 * errors go to ErrorReporter.
 */
package app.main;

import app.base.BaseActivity;

import app.lifecycle.LifecycleComponent;
import app.lifecycle.LifecycleStep;

import rxutil.EventBus;

import app.util2.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 事件处理
 */
public class EventHandler extends LifecycleComponent {

    public EventHandler(BaseActivity activity) {
        this.host = activity;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    private final BaseActivity host;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getInstance().eventsOf(Event.class)
                .compose(bindToStep(LifecycleStep.Destroy))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventHandler::onEvent, ErrorReporter::reportError);
    }

    private static void onEvent(Event LifecycleEvent) {

    }

    public static class Event {}
}
