package com.mirotra.icebox.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Ends NightModeAnimateIntentService's fade: once the screenshot overlay is fully transparent its
 * window is removed.
 */
class ScreenshotFadeListener extends AnimatorListenerAdapter {
    private final WindowManager windowManager;
    private final View view;

    ScreenshotFadeListener(Context context, WindowManager windowManager, View view) {
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
