package com.mirotra.icebox.activity.mainActivity;

import android.animation.ValueAnimator;
import android.view.View;

import app.activity.BaseActivity;

/**
 * MainListFragmentView casts its Context to this type, so this activity must host that view.
 */
public class MainActivity extends BaseActivity{

    /**
     * Set to keep the main grid from moving the panel when pulled.
     */
    public boolean pullDisabled;

    /**
     * The panel the main grid moves when pulled.
     */
    public View getPullView() {
        return getSwipeRootView();
    }

    public ValueAnimator getPullAnimator() {
        return getShortAnimator();
    }

    public ValueAnimator getSlideAnimator() {
        return getLongAnimator();
    }

    /**
     * Called when a pull has closed the panel, just before the screen goes back.
     */
    public void onPullClosed() {
    }
}
