/*
 * Colors the refresh spinner with the theme accent color once, at construction. A single color is
 * passed, so the spinner shows that one color only.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import app.data.ThemeManager;

public class AccentSwipeRefresh extends SwipeRefreshLayout {
    public AccentSwipeRefresh(Context context) {
        super(context);
        init(context);
    }

    public AccentSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setColorSchemeColors(ThemeManager.getAccentColor(context));
    }
}
