/*
 * Settings row that shows the current night-mode choice and lets it be changed from a popup menu.
 * onCreateView inflates a custom layout, wires a click listener and fills the summary. showMenu
 * anchors the popup to the summary and lifts it over it. setNightMode stores a new mode, updates
 * the summary, applies the mode and refreshes the app. The context, config and summary view are
 * set only in onCreateView, so showMenu, setNightMode and updateSummary need it to have run first.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotra.icebox.R;

import app.util2.ReflectUtil;
import com.mirotra.icebox.helper.IceboxRefresher;
import com.mirotra.icebox.model.NightModeConfig;
import com.mirotra.icebox.utils.NightModeHelper;

public class NightModeAutoPreference extends Preference {
    private Context context;
    private NightModeConfig config;
    private TextView summaryView;

    public NightModeAutoPreference(Context context) {
        super(context);
    }

    public NightModeAutoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeAutoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NightModeAutoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The fields are filled here rather than in the constructors, so they stay null until the
        // view is first created.
        context = getContext();
        config = NightModeConfig.getInstance();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.bg, parent, false);
        bindViews(layout);
        updateSummary(config.getNightMode());
        return layout;
    }

    private void bindViews(View layout) {
        layout.setOnClickListener(new ToggleClickListener(this));
        summaryView = ((TextView)(layout.findViewById(R.id.go)));
    }

    final void showMenu() {
        PopupMenu popup = new PopupMenu(context, summaryView);
        // Inflate the menu from xml
        popup.inflate(R.menu.f);
        // Setup menu item selection
        popup.setOnMenuItemClickListener(new NightModeMenuListener(this));
        // Show the menu
        popup.show();
        // The offset is the summary height plus a spacing dimension, negated. For example, a 48 px
        // summary and a 16 px dimension give -64, which moves the popup 64 px up.
        final int offsetY = -summaryView.getHeight()
                - context.getResources().getDimensionPixelSize(R.dimen.bu);
        // move the popup up over the summary
        // PopupMenu keeps its MenuPopupHelper in the private field mPopup.
        Object popupHelper = ReflectUtil.forClass(PopupMenu.class).field("mPopup").ofType(Object.class).get(popup);
        // The helper is reached by reflection and adjusted only when it has the expected type;
        // otherwise the popup stays where the first show placed it. Showing it again applies the
        // new offset.
        if(popupHelper instanceof MenuPopupHelper) {
            MenuPopupHelper menuPopupHelper = ((MenuPopupHelper) popupHelper);
            menuPopupHelper.getPopup().setVerticalOffset(offsetY);
            menuPopupHelper.getPopup().show();
        }
    }

    private void updateSummary(int currentMode) {
        // Modes 1, 0, 2 and -1 each pick a string; any other value leaves the summary empty.
        String text="";
        switch (currentMode) {
            case 1:
                text = context.getString(R.string.bd);
                break;
            case 0:
                text = context.getString(R.string.bb);
                break;
            case 2:
                text = context.getString(R.string.be);
                break;
            case -1:
                text = context.getString(R.string.bc);
                break;
        }
        summaryView.setText(text);
    }

    final void setNightMode(int mode) {
        // The mode is saved before it is applied, and the refresh comes last, after the summary
        // and the night mode are updated.
        config.setNightMode(mode);
        updateSummary(mode);
        NightModeHelper.applyNightMode(mode);
        IceboxRefresher.refresh(context);
    }
}
