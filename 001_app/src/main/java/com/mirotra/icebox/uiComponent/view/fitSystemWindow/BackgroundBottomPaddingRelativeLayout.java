/*
 * Keeps the themed background of its superclass and also follows inset changes reported through
 * LayoutUtils. Each reported change sets the bottom padding from insets[3]. The other three
 * paddings keep their current values.
 */
package com.mirotra.icebox.uiComponent.view.fitSystemWindow;

import android.content.Context;
import android.util.AttributeSet;

import com.mirotra.icebox.util.LayoutUtils;
import com.mirotra.icebox.uiComponent.view.theme.BackgroundRelativeLayout;

public class BackgroundBottomPaddingRelativeLayout extends BackgroundRelativeLayout {

    public BackgroundBottomPaddingRelativeLayout(Context context) {
        super(context);
    }

    public BackgroundBottomPaddingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundBottomPaddingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroundBottomPaddingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void applyBackgroundColor(Context context) {
        super.applyBackgroundColor(context);
        // Captured once, before the listener exists, so each callback starts from the same base
        // instead of stacking. With a base of 16 px, insets[3] of 48 gives 64 px, and a later 0
        // gives 16 px again.
        final int basePaddingBottom = getPaddingBottom();
        LayoutUtils.addInsetsListener(context, new LayoutUtils.OnInsetsChangedListener() {
            @Override
            public void onInsetsChanged(int[] insets) {
                // Sets the bottom padding to the initial one plus insets[3], and keeps the left,
                // top and right padding unchanged.
                BackgroundBottomPaddingRelativeLayout.this.setPadding(
                        getPaddingLeft(),
                        getPaddingTop(),
                        getPaddingRight(),
                        insets[3] + basePaddingBottom);
            }
        });
    }
}
