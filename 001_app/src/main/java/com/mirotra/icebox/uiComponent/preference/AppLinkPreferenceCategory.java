/*
 * A preference category header that shows an info-button widget and opens a fixed web link when
 * tapped. Each constructor sets the widget layout, and onCreateView attaches a listener to the row
 * so that a tap reaches onClick, which passes the link to LinkOpener.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirotra.icebox.R;
import app.control.LinkOpener;

public class AppLinkPreferenceCategory extends PreferenceCategory {
    public AppLinkPreferenceCategory(Context context) {
        super(context);
        initLayout(context);
    }
    public AppLinkPreferenceCategory(Context context, AttributeSet attrs){
        super(context, attrs);
        initLayout(context);
    }

    public AppLinkPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public AppLinkPreferenceCategory(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Each constructor calls this, so whichever one inflation uses, the widget layout is set
     * before the row's view is created.
     */
    private void initLayout(Context context){
        setWidgetLayoutResource(R.layout.view_preference_category_info_btn);
    }

    @Override
    protected void onClick(){
        // Uses the preference's own context to open the link.
        LinkOpener.openUrl(getContext(),"https://github.com/android-links/AndroidLinks");
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Category rows are not clickable by default, so forward clicks to onClick()
        view.setOnClickListener(v -> onClick());
        return view;
    }
}
