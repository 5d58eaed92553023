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
import com.mirotra.base.util.rx.RxBus;
import com.mirotra.base.util.rx.PreferenceBinder;
import com.mirotra.base.util.ErrorLogger;
import com.mirotra.icebox.R;
import com.mirotra.icebox.databinding.EngineOptionBinding;
import com.mirotra.icebox.event.EngineEvent;
import com.mirotra.icebox.model.engine.option.RootEngineOption;
import com.mirotra.icebox.model.engine.option.RootServiceCallEngineOption;
import com.mirotra.icebox.model.engine.option.EngineOption;
import com.mirotra.icebox.model.engine.option.PluginEngineOption;
import app.util2.DimensionUtil;
import com.mirotra.icebox.provider.EngineStore;
import com.mirotra.icebox.utils.Engines;

import java.util.List;
import java.util.concurrent.Callable;

import java8.util.Lists;
import java8.util.stream.StreamSupport;

/**
 * List preference that shows the current engine as widget text and opens its own engine-choice
 * dialog in place of the stock list dialog.
 */
public class ChooseEnginePreference extends ListPreference {

    private Engines.Engine engine;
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
     * Needs widgetText, so it only works once onCreateView has run.
     */
    private void setEngine(Engines.Engine engine) {
        this.engine = engine;
        widgetText.setText(engine.getLabel(getContext()));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Engine changes arrive here; the subscription ends with the bound view, and results are
        // moved to the main thread because setEngine touches a view.
        RxBus.get().toObservable(EngineEvent.class)
                .map(EngineEvent::getEngine)
                .compose(RxLifecycleAndroid.bindView(view))
                .compose(PreferenceBinder.forPreference(ChooseEnginePreference.this, R.id.choose_engine, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Engines.Engine>) this::setEngine, (Consumer<Throwable>) ErrorLogger::log);
    }

    @Override
    protected void onClick() {


        // Until an engine is loaded, a click does nothing.
        if (engine != null){
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int padding = DimensionUtil.dpToPx(8.0F);
            // Gives 8dp on the sides and bottom and 16dp on top.
            linearLayout.setPadding(padding, 2 * padding, padding, padding);

            // Shown before the options are built because each option is given this dialog.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.pref_title_choose_engine)
                    .setView(linearLayout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

            List<EngineOption> options = Lists.of(
                    new RootEngineOption(dialog, engine == Engines.Engine.ENGINE_ROOT),
                    new RootServiceCallEngineOption(dialog, engine == Engines.Engine.ENGINE_ROOT_SERVICE_CALL),
                    new PluginEngineOption(dialog, engine == Engines.Engine.ENGINE_PLUGIN)
            );

            // exactly one option matches the current engine
            EngineOption selectedOption = StreamSupport.stream(options)
                    .filter(engineOption -> engineOption.checked)
                    .findAny()
                    .orElseThrow(IllegalStateException::new);

            StreamSupport.stream(options)
                    .forEach(engineOption -> {
                        // Attaching to the parent adds the rows in list order.
                        EngineOptionBinding view = EngineOptionBinding.inflate(
                                LayoutInflater.from(getContext()), linearLayout, true);
                        view.setOption(engineOption);
                        view.setSelectedOption(selectedOption);
                    });


        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Must come before super.onCreateView, which inflates the widget layout into the row.
        setWidgetLayoutResource(R.layout.preference_widget_text);
        View v = super.onCreateView(parent);

        // Assigned before the engine is loaded because setEngine writes into this view.
        widgetText = (TextView) v.findViewById(R.id.pref_widget_text_option);
        // With no scheduler given, this runs and delivers on the calling thread.
        Single.fromCallable((Callable<Engines.Engine>) EngineStore::getCurrentEngine)
                .subscribe((Consumer<Engines.Engine>) this::setEngine, (Consumer<Throwable>) ErrorLogger::log);
        return v;
    }
}
