/*
 * Image view that keeps its own mutable copy of each bitmap and a mutated drawable, so changes
 * made to the shown image do not reach objects the caller still holds.
 */
package com.mirotra.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.reactivex.annotations.Nullable;

/**
 * Shows a copy of the given bitmap or a mutated drawable.
 */
public class IconImageView extends AppCompatImageView {
    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // copy it
        super.setImageBitmap(bm == null ? null : bm.copy(bm.getConfig(), true));
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // call mutate
        super.setImageDrawable(drawable == null ? null : drawable.mutate());
    }
}
