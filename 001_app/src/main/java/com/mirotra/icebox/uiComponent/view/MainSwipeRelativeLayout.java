/*
 * A layout that links its own vertical translation to the vertical scale of a separate status bar
 * view. As the layout moves by up to swipeDistance pixels in either direction, the status bar
 * scale falls from 1 to 0, anchored at the bar's bottom edge. Scaling happens only when the
 * MainActivity host has scaleStatusBar set.
 */
package com.mirotra.icebox.uiComponent.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.helper.StatusBarUtils;
import com.mirotra.icebox.provider.ThemeColors;

public class MainSwipeRelativeLayout extends RelativeLayout {
    private MainActivity activity;
    private View statusBarView;
    private int swipeDistance;
    private boolean statusBarScaleEnabled;

    public MainSwipeRelativeLayout(Context context) {
        super(context);
        initialize(context);
    }

    public MainSwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MainSwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainSwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // In the layout editor the host is not a MainActivity, so setup is skipped; activity then
        // stays null and every scaling step below is bypassed.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            swipeDistance = getResources().getDimensionPixelSize(R.dimen.a);
            statusBarScaleEnabled = StatusBarUtils.shouldScale(ThemeColors.isTranslucent());
        }
    }

    public void setStatusBarView(View statusBarView){
        this.statusBarView = statusBarView;
        // The work is posted so that it runs after layout, when the bar's height is known. The
        // pivot at its full height makes the bar shrink toward its bottom edge, and the current
        // translation is applied at once.
        post(new Runnable() {
            @Override
            public void run() {
                MainSwipeRelativeLayout.this.statusBarView.setPivotY(MainSwipeRelativeLayout.this.statusBarView.getHeight());
                if (activity != null && activity.scaleStatusBar) {
                    MainSwipeRelativeLayout.this.statusBarView.setScaleY(scaleForTranslation(getTranslationY()));
                }
            }
        });
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // When scaling is on, this needs setStatusBarView to have been called first, because the
        // stored bar view is used directly.
        if (activity != null && activity.scaleStatusBar) {
            statusBarView.setScaleY(scaleForTranslation(translationY));
        }
    }

    private float scaleForTranslation(float translationY) {
        // Abs makes an upward and a downward move count the same, and the ratio is capped at 1.
        // With swipeDistance 200, a translation of -50 gives 0.25 and a scale of 0.75, while -300
        // is capped at 1 and gives 0.
        float scale = Math.abs(translationY / swipeDistance);
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        if (scale < 0.0f) {
            scale = 0;
        }
        return 1.0f - scale;
    }
}
