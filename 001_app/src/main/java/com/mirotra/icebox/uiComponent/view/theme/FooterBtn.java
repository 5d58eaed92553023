/*
 * Builds a footer image button from the theme footer color. The icon comes from the first
 * attribute of the FooterBtn styleable and is tinted with a text color that contrasts with the
 * footer. The button background is tinted with the footer color itself. That background is set in
 * a posted task, so it lands only after construction has finished.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.mirotra.icebox.AppStyleables;
import com.mirotra.icebox.R;
import com.mirotra.icebox.util.ColorUtils;
import com.mirotra.icebox.provider.ThemeColors;

public class FooterBtn extends ImageButton {
    public FooterBtn(Context context) {
        super(context);
        init(context, null);
    }

    public FooterBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FooterBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public FooterBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.FooterBtn);
        // Reads 0 when the attribute is absent or attrs is null, and 0 means no icon is loaded.
        int drawableResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        @ColorInt final int color = ThemeColors.getFooterColor();
        // Palette.Swatch picks its title text color for readable contrast against the swatch
        // color. The footer color goes through ColorUtils.withAlpha with 255 first, because that
        // contrast calculation needs an opaque background.
        final int iconColor = new Palette.Swatch(ColorUtils.withAlpha(color, 255), 0).getTitleTextColor();
        VectorDrawableCompat drawable = drawableResId != 0
                ? VectorDrawableCompat.create(getResources(), drawableResId, null) : null;
        // Without a drawable, the button keeps whatever image it already had.
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY));
            setImageDrawable(drawable);
        }
        // Posting defers this until the constructor has returned, so it replaces any background
        // the view got during construction, including one from XML.
        post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.aj);
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                setBackground(drawable);
            }
        });
    }
}
