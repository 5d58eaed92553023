/*
 * Preference whose widget area is shown or hidden by a reactive stream started in every
 * constructor. The stream emits once from the loaded config, but only a true value, then
 * re-evaluates on each ProcessEvent and emits true or false from there. Values are applied on the
 * main thread, and the subscription ends when the hosting activity is destroyed, so the context
 * must be a BaseActivity.
 */
package preference;

import app.base.BaseActivity;

import app.config.AppConfig;

import app.data.AppSettings;

import app.event.ProcessEvent;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util2.ErrorReporter;

import rxutil.EventBus;

public class ReactivePreference extends Preference {

    private ViewGroup widgetFrame;


    private void subscribe(Context context) {

        AppConfig.loadConfig()
            .map(config -> checkAvailability(context, config))
            .filter(ReactivePreference::isAvailable)
            .toObservable()
            .mergeWith(EventBus.getInstance().eventsOf(ProcessEvent.class)
                .flatMap(event -> AppConfig.loadConfig()
                    .map(config -> checkAvailability(context, config) && isAllowed(event))
                    .toObservable()))
            .compose(((BaseActivity) getContext()).bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::setWidgetVisible, ErrorReporter::reportError);
    }

    /**
     * Returns the config's isProRestricted flag as is.
     */
    private static Boolean checkAvailability(Context context, AppConfig config) {

        return config.isProRestricted(context);
    }

    /**
     * True only when pro restricted and AppSettings.isIslandEnabled() is false; the initial value
     * passes the filter only in that case.
     */
    private static boolean isAvailable(Boolean isProRestricted) {

        return isProRestricted && !AppSettings.isIslandEnabled();
    }

    /**
     * The event itself is not read; the result depends only on AppSettings.isIslandEnabled().
     */
    private static Boolean isAllowed(ProcessEvent event) {

        return !AppSettings.isIslandEnabled();
    }

    private void setWidgetVisible(boolean isVisible) {

        ViewGroup view = widgetFrame;

        // Values that arrive before onCreateView has found the widget frame are dropped and not
        // replayed.
        if (view == null)
            return;

        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        View view = super.onCreateView(parent);

        widgetFrame = view.findViewById(android.R.id.widget_frame);

        // Without a widget frame, nothing is inflated and every visibility update is ignored.
        if (widgetFrame != null) {
            LayoutInflater.from(parent.getContext())
                .inflate(2131493047, widgetFrame);
        }

        return view;
    }

    @TargetApi(21)
    public ReactivePreference(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        subscribe(context);
    }

    public ReactivePreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        subscribe(context);
    }

    public ReactivePreference(Context context, AttributeSet attrs) {

        super(context, attrs);
        subscribe(context);
    }

    public ReactivePreference(Context context) {

        super(context);
        subscribe(context);
    }
}
