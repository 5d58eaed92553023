/*
 * Preference row with its own inflated layout of six timeout buttons, each standing for one value
 * stored through AppSettings. The current value is drawn in the primary color and the rest in the
 * secondary text color. context and settings are assigned in onCreateView, not in the
 * constructors, so bindButtons, refreshButtons and ensurePurchased depend on the view having been
 * created. ensurePurchased and refreshButtons are package-visible, so other classes in this
 * package can call them.
 */
package com.mirotra.icebox.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.PurchaseProActivity;
import com.mirotra.icebox.data.AppSettings;

public class SetTimeoutPreference extends Preference {
    TextView neverButton;
    TextView instantButton;
    TextView oneMinuteButton;
    TextView fiveMinuteButton;
    TextView tenMinuteButton;
    TextView thirtyMinuteButton;
    private Context context;
    /**
     * Stays null until onCreateView runs.
     */
    AppSettings settings;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SetTimeoutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SetTimeoutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SetTimeoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetTimeoutPreference(Context context) {
        super(context);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected View onCreateView(ViewGroup parent) {
        context = getContext();
        settings = AppSettings.getInstance(context);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = mInflater.inflate(R.layout.preference_set_timeout, parent, false);

        bindButtons(root);
        refreshButtons();

        return root;
    }

    private void bindButtons(View view){
        // The touch listener goes on the whole row, while each button gets a separate click
        // listener class that holds this preference.
        view.setOnTouchListener(new TimeoutTouchListener(this));
        neverButton = (TextView) view.findViewById(R.id.btn_pref_timeout_never);
        instantButton = (TextView) view.findViewById(R.id.btn_pref_timeout_instant);
        oneMinuteButton = (TextView) view.findViewById(R.id.btn_pref_timeout_1);
        fiveMinuteButton = (TextView) view.findViewById(R.id.btn_pref_timeout_5);
        tenMinuteButton = (TextView) view.findViewById(R.id.btn_pref_timeout_10);
        thirtyMinuteButton = (TextView) view.findViewById(R.id.btn_pref_timeout_30);

        neverButton.setOnClickListener(new TimeoutNeverClickListener(this));
        instantButton.setOnClickListener(new TimeoutInstantClickListener(this));
        oneMinuteButton.setOnClickListener(new Timeout1MinClickListener(this));
        fiveMinuteButton.setOnClickListener(new Timeout5MinClickListener(this));
        tenMinuteButton.setOnClickListener(new Timeout10MinClickListener(this));
        thirtyMinuteButton.setOnClickListener(new Timeout30MinClickListener(this));
    }

    /**
     * When no purchase exists, it opens PurchaseProActivity, resets the stored timeout to -1 and
     * redraws, so the never button shows as selected. It returns the purchase flag in both cases.
     */
    final boolean ensurePurchased(){
        boolean isPurchased = settings.isPurchased();
        if (!isPurchased) {
            context.startActivity(new Intent(context.getApplicationContext(), PurchaseProActivity.class));
            settings.setTimeout(-1);
            refreshButtons();
        }
        return isPurchased;
    }

    final void refreshButtons(){

        // Every button is reset to gray first, so at most one ends up highlighted.
        int currentTimeout = settings.getTimeout();

        int gray = context.getResources().getColor(R.color.colorSecondaryText);
        int primary = context.getResources().getColor(R.color.colorPrimary);

        neverButton.setTextColor(gray);
        instantButton.setTextColor(gray);
        oneMinuteButton.setTextColor(gray);
        fiveMinuteButton.setTextColor(gray);
        tenMinuteButton.setTextColor(gray);
        thirtyMinuteButton.setTextColor(gray);

        // Stored values map to buttons as follows: -1 is never, 1 is instant, 60 is one minute, 5
        // * 60 is five minutes and 10 * 60 is ten minutes. A value that matches no case leaves
        // every button gray.
        switch (currentTimeout){
            case -1:
                neverButton.setTextColor(primary);
                break;
            case 1:
                instantButton.setTextColor(primary);
                break;
            case 60:
                oneMinuteButton.setTextColor(primary);
                break;
            case 5 * 60:
                fiveMinuteButton.setTextColor(primary);
                break;
            case 10 * 60:
                tenMinuteButton.setTextColor(primary);
                break;
            case 29 * 60:
                thirtyMinuteButton.setTextColor(primary);
                break;
        }
    }

    private void setTimeout(int i){
        settings.setTimeout(i);
        refreshButtons();
    }
}
