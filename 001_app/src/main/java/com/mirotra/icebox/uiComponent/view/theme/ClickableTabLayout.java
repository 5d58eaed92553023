package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import app.activity.BaseActivity;
import app.config.TabNameStore;
import app.dialog.AppActionPopup;

/**
 * Tab strip of the main pager. Tapping the selected tab again opens its group menu
 * (AppActionPopup), as the older strip ran its tab action on reselect.
 */
public class ClickableTabLayout extends TabLayout {

    public ClickableTabLayout(Context context) {
        super(context);
        init();
    }

    public ClickableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                // The menu works on the tab's id, not on its place in the strip.
                int tabId = TabNameStore.getInstance(getContext()).getTabIdAt(tab.getPosition());
                new AppActionPopup((BaseActivity) getContext(), ClickableTabLayout.this)
                        .setPosition(tabId)
                        .show2();
            }
        });
    }
}
