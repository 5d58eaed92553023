package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Arrow button of the main action bar; the bindings give its colour and horizontal offset.
 */
public class ArrowFab extends FloatingActionButton {

    public ArrowFab(Context context) {
        super(context);
    }

    public ArrowFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFabColor(@ColorInt int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setAppTranslationX(float translationX) {
        setTranslationX(translationX);
    }
}
