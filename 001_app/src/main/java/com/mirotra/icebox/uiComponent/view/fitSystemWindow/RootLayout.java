/*
 * Routes window insets through LayoutUtils.applyInsets as a coordinator layout. The listener is
 * installed from every constructor. The returned insets become the result passed back to the
 * framework. On detach, the layout asks LayoutUtils to remove the insets listener held for this
 * view.
 */
package com.mirotra.icebox.uiComponent.view.fitSystemWindow;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mirotra.icebox.util.LayoutUtils;

public class RootLayout extends CoordinatorLayout {

    private Context context;

    public RootLayout(Context context) {
        super(context);
        init(context);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The superclass detach work runs first; after this call, LayoutUtils no longer keeps an
        // insets listener for this layout.
        LayoutUtils.removeInsetsListener(this);
    }

    private void init(Context context) {
        this.context = context;
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Whatever applyInsets returns is what the framework sees as the consumed or
                // remaining insets.
                return LayoutUtils.applyInsets(RootLayout.this, insets);
            }
        });
    }
}
