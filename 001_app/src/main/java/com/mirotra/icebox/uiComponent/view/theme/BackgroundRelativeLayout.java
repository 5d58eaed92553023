/*
 * A RelativeLayout that paints its background with the color ThemeManager returns for the context.
 * Each of the four constructors calls the superclass first, then the same hook, so the color is
 * applied whichever constructor inflation or code uses.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.data.ThemeManager;

/**
 * RelativeLayout background color w/ theme
 */
public class BackgroundRelativeLayout extends RelativeLayout {

    public BackgroundRelativeLayout(Context context) {
        super(context);
        applyBackgroundColor(context);
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackgroundColor(context);
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackgroundColor(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyBackgroundColor(context);
    }

    /**
     * Runs from the constructors, so a subclass override executes before that subclass's fields
     * are initialized.
     */
    protected void applyBackgroundColor(Context context) {
        // In the layout editor preview, ThemeManager is skipped and the background is left
        // unchanged.
        if (!isInEditMode()) setBackgroundColor(ThemeManager.getBackgroundColor(context));
    }
}
