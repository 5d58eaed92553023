package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab strip of the main pager.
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
}
