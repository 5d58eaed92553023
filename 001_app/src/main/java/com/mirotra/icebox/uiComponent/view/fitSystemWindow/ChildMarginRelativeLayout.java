/*
 * Passes itself to LayoutUtils.applyChildMargin as it is built, from each of its four
 * constructors.
 */
package com.mirotra.icebox.uiComponent.view.fitSystemWindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirotra.icebox.util.LayoutUtils;

public class ChildMarginRelativeLayout extends RelativeLayout {

    private Context context;

    public ChildMarginRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ChildMarginRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildMarginRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ChildMarginRelativeLayout(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called last in each constructor, so the margin handling applies however the view is created.
     * The stored context is set before the LayoutUtils call runs.
     */
    private void init(Context context) {
        this.context = context;
        LayoutUtils.applyChildMargin(this);
    }
}
