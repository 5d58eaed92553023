package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link ArrowFab} whose arrow points the other way.
 */
public class ArrowFabInverse extends ArrowFab {

    public ArrowFabInverse(Context context) {
        this(context, null);
    }

    public ArrowFabInverse(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleX(-1f);
    }
}
