/*
 * Shows the currently selected engine as a small text widget beside the preference and lets the
 * user pick another from a dialog. onCreateView finds the widget text view and fills it from the
 * stored setting; onBindView then keeps it current by listening for result events on the event
 * bus. Both paths go through setEngine, which updates the shared engine field and the label
 * together. onClick reads that field to decide which dialog option starts checked.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.content.Context;
import android.preference.ListPreference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import rxutil.EventBus;
import rxutil.LifecycleBinder;
import app.util2.ErrorReporter;
import com.mirotra.icebox.R;
import app.ui.binding.RadioItemBinding;
import app.model3.ResultHolder;
import engine.dialog.RootEngineDialog;
import engine.dialog.ServiceCallEngineDialog;
import engine.dialog.DaemonRootEngineDialog;
import engine.dialog.EngineDialog;
import engine.dialog.PluginEngineDialog;
import engine.dialog.SuiEngineDialog;
import app.util2.DimensionUtil;
import app.data.AppSettings;
import app.control.EngineManager;

import java.util.List;
import java.util.concurrent.Callable;

import java8.util.Lists;
import java8.util.stream.StreamSupport;

public class ChooseEnginePreference extends ListPreference {

    /**
     * Null until the first setEngine call; while it stays null, onClick does nothing.
     */
    private EngineManager.Engine engine;
    /**
     * Assigned in onCreateView and read by setEngine, so setEngine must not run before the view is
     * created.
     */
    private TextView widgetText;

    public ChooseEnginePreference(Context context){
        super(context);
        init(context);
    }

    public ChooseEnginePreference(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public ChooseEnginePreference(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChooseEnginePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context){

    }

    /**
     * The engine must not be null, because getDisplayName is called on it directly.
     */
    private void setEngine(EngineManager.Engine engine) {
        this.engine = engine;
        widgetText.setText(engine.getDisplayName(getContext()));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Each ResultHolder posted on the bus is mapped to its result and passed to setEngine on
        // the main thread. The subscription ends when the bound view goes away, or through
        // LifecycleBinder for this preference and the choose_engine id.
        EventBus.getInstance().eventsOf(ResultHolder.class)
                .map(ResultHolder::getResult)
                .compose(RxLifecycleAndroid.bindView(view))
                .compose(LifecycleBinder.bindUntilView(ChooseEnginePreference.this, R.id.choose_engine, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<EngineManager.Engine>) this::setEngine, (Consumer<Throwable>) ErrorReporter::reportError);
    }

    @Override
    protected void onClick() {


        // Before any engine is known, a click opens no dialog.
        if (engine != null){
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int padding = DimensionUtil.dpToPx(8.0F);
            // The top padding is twice the others, so 8dp at a density of 2 gives 16px on the
            // sides and bottom and 32px on top.
            linearLayout.setPadding(padding, 2 * padding, padding, padding);

            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.pref_title_choose_engine)
                    .setView(linearLayout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

            // Each option gets the shown dialog and a flag that is true only when it matches the
            // current engine.
            List<EngineDialog> options = Lists.of(
                    new RootEngineDialog(dialog, engine == EngineManager.Engine.ENGINE_ROOT),
                    new ServiceCallEngineDialog(dialog, engine == EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL),
                    new DaemonRootEngineDialog(dialog, engine == EngineManager.Engine.ENGINE_ROOT_DAEMON),
                    new PluginEngineDialog(dialog, engine == EngineManager.Engine.ENGINE_PLUGIN),
                    new SuiEngineDialog(dialog, engine == EngineManager.Engine.ENGINE_SUI)
            );

            // At most one option matches the current engine; with any other engine (ADB, device owner,
            // Island, Shizuku, ...) none is checked and there is no old item.
            EngineDialog selectedOption = StreamSupport.stream(options)
                    .filter(engineOption -> engineOption.checked)
                    .findAny()
                    .orElse(null);

            StreamSupport.stream(options)
                    .forEach(engineOption -> {
                        // Each row is inflated straight into the dialog's layout, so rows appear
                        // in list order.
                        RadioItemBinding view = RadioItemBinding.inflate(
                                LayoutInflater.from(getContext()), linearLayout, true);
                        view.setItem(engineOption);
                        // Every row gets the same old item, which is null when no option was
                        // checked.
                        view.setOldItem(selectedOption);
                    });


        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Must be set before super.onCreateView so that the inflated view includes the widget
        // text.
        setWidgetLayoutResource(R.layout.preference_widget_text);
        View v = super.onCreateView(parent);

        widgetText = (TextView) v.findViewById(R.id.pref_widget_text_option);
        // With no scheduler given, the callable runs on the calling thread, so the label is filled
        // before the view is returned.
        Single.fromCallable((Callable<EngineManager.Engine>) AppSettings::getFeatureR)
                .subscribe((Consumer<EngineManager.Engine>) this::setEngine, (Consumer<Throwable>) ErrorReporter::reportError);
        return v;
    }
}
