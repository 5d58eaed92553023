/*
 * Paints a relative layout with the theme toolbar color, once, from each of its four constructors.
 * Nothing reads the color again, so a later theme change does not reach an existing instance.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.data.ThemeManager;

public class ToolbarRelativeLayout extends RelativeLayout {
    public ToolbarRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ToolbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ToolbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Overrides any background applied during construction from XML attributes, because it runs
     * after the superclass constructor.
     */
    private void init(Context context) {
        setBackgroundColor(ThemeManager.getToolBarColor(context));
    }
}
