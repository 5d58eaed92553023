/*
 * Paints a lockable pager with the theme background color at construction. The color is also kept
 * in a package-visible field. The one-argument constructor passes null attributes to the
 * superclass.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import android.util.AttributeSet;

import app.data.ThemeManager;
import com.mirotra.icebox.uiComponent.view.LockableViewPager2;

public class BackgroundViewPager extends LockableViewPager2 {
    int backgroundColor;

    public BackgroundViewPager(Context context) {
        super(context, null);
        init(context);
    }

    public BackgroundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        backgroundColor = ThemeManager.getBackgroundColor(context);
        setBackgroundColor(backgroundColor);
    }
}
