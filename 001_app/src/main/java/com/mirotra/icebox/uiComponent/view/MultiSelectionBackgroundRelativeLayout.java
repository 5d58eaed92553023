/*
 * A background layout that, after its background color is applied, keeps its bottom padding in
 * step with the bottom system inset reported through LayoutUtils.
 */
package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mirotra.icebox.helper.LayoutUtils;
import com.mirotra.icebox.uiComponent.view.theme.BackgroundRelativeLayout;

public class MultiSelectionBackgroundRelativeLayout extends BackgroundRelativeLayout {
    public MultiSelectionBackgroundRelativeLayout(Context context) {
        super(context);
    }

    public MultiSelectionBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSelectionBackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiSelectionBackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * On every insets change, the bottom padding becomes the initial bottom padding plus insets[3],
     * so content clears the bottom inset.
     */
    @Override
    protected void applyBackgroundColor(Context context) {
        super.applyBackgroundColor(context);
        // The padding is read once, before the listener is registered, so each callback adds to
        // the same base and does not build on the last result. For example, with a base of 16, an
        // inset of 48 gives 64, and a later inset of 0 returns it to 16.
        final int basePaddingBottom = getPaddingBottom();
        LayoutUtils.registerInsetsListener(context, new LayoutUtils.OnInsetsChangedListener() {
            @Override
            public void onInsetsChanged(int[] insets) {
                // The left, top and right padding keep their current values; only the bottom
                // padding follows the insets.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + insets[3]);
            }
        });
    }
}
