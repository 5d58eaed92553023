/*
 * A RelativeLayout that turns its own vertical translation into a progress fraction on the host
 * activity's ProgressViewModel. Progress is the absolute translation divided by the activity's
 * panel height, limited to 1. A change in translation pushes a new value only while
 * AppSettings.shouldShowItem allows it, and the first update, posted from init, sets progress to 0
 * when it does not.
 */
package ui2;

import app.activity.BaseActivity;
import app.data.AppSettings;
import app.main.ProgressViewModel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

public class StatusBarLayout extends RelativeLayout {

    private BaseActivity activity;

    public StatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void updateStatusBar() {
        if (activity == null) {
            return;
        }
        if (AppSettings.shouldShowItem(activity)) {
            setStatusBarPercent(getTranslationY());
        } else {
            setStatusBarPercent(0);
        }
    }

    private float clampPercent(float translationY) {
        // For example, a translation of -120 with a panel height of 240 gives 0.5, and -480 gives
        // 2, which is limited to 1.
        float percent = Math.abs(translationY / activity.getPanelHeight());
        if (percent > 1) {
            percent = 1;
        }
        if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    private void setStatusBarPercent(float translationY) {
        // Nothing is updated when the binding holder has no ProgressViewModel.
        activity.bindingHolder.findComponent(ProgressViewModel.class).ifPresent(it -> applyPercent(translationY, it));
    }

    private void applyPercent(float translationY, ProgressViewModel it) {
        it.progress = clampPercent(translationY);
        it.notifyPropertyChanged(73);
    }

    @CallSuper
    protected void init(Context context) {
        // In the layout editor, activity stays null, so every update path returns early.
        if (isInEditMode()) {
            return;
        }
        // Requires the layout to be inflated with a BaseActivity context; any other context makes
        // this cast throw.
        activity = (BaseActivity) context;
        // Posting defers the first update to the UI thread's message queue instead of running it
        // inside the constructor.
        post(this::updateStatusBar);
    }


    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (activity == null) {
            return;
        }
        // Unlike updateStatusBar, this leaves the previous progress in place when the setting is
        // off, rather than resetting it to 0.
        if (AppSettings.shouldShowItem(activity)) {
            setStatusBarPercent(translationY);
        }
    }
}
