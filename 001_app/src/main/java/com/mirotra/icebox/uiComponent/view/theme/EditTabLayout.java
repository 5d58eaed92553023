/*
 * Sets the selected-tab indicator of a tab layout to the theme accent color. The color is read
 * once, from each of the three constructors. Later theme changes don't reach an existing instance.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import android.util.AttributeSet;

import app.data.ThemeManager;

public class EditTabLayout extends TabLayout {
    public EditTabLayout(Context context) {
        super(context);
        init(context);
    }

    public EditTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setSelectedTabIndicatorColor(ThemeManager.getAccentColor(context));
    }
}
