package com.mirotra.icebox.uiComponent.view.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.mirotra.icebox.provider.ThemeColors;
import com.mirotra.icebox.uiComponent.view.base.LockableViewPager;

public class BackgroundViewPager extends LockableViewPager {
    int backgroundColor;

    public BackgroundViewPager(Context context) {
        super(context);
        init(context);
    }

    public BackgroundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Reads the background color once and keeps it in the field. It is not refreshed if the
        // theme color changes afterwards.
        backgroundColor = ThemeColors.getBackgroundColor();
        setBackgroundColor(backgroundColor);
    }
}
