/*
 * RelativeLayout whose setFitsSystemWindows override does nothing, so later calls to it leave the
 * flag unchanged.
 */
package com.mirotra.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that ignores changes to fitsSystemWindows.
 */
public class FixedSystemWindowRelativeLayout extends RelativeLayout {
    public FixedSystemWindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFitsSystemWindows(boolean flag) {
    }
}
