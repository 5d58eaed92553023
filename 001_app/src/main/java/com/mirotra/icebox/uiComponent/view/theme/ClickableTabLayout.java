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
    }

    public ClickableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tab clicks arrive here; the selected tab clicked again opens the menu, on the tab's id, not
     * on its place in the strip.
     */
    @Override
    public void selectTab(Tab tab) {
        if (tab != null && tab.getPosition() == getSelectedTabPosition()) {
            int tabId = TabNameStore.getInstance(getContext()).getTabIdAt(tab.getPosition());
            new AppActionPopup((BaseActivity) getContext(), this)
                    .setPosition(tabId)
                    .show2();
        }
        super.selectTab(tab);
    }
}
