/*
 * Data-binding adapters for common view properties: FAB background tint, margins and size,
 * visibility, and tooltip text. In the layout adapter, a null attribute means "keep the current
 * value", which resolveDimension handles. The changed params are then written back so the view is
 * laid out again.
 */
package app.binding2;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.TooltipCompat;
import androidx.databinding.BindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ViewBindings {

    @BindingAdapter("buttonTint")
    public static void bindButtonTint(FloatingActionButton fab, @ColorInt int color) {
        // ColorStateList.valueOf yields one colour for every state, so pressed and normal look the
        // same.
        fab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @BindingAdapter({
            "marginTop",
            "marginBottom",
            "marginStart",
            "marginEnd",
            "marginLeft",
            "marginRight",
            "layout_width",
            "layout_height"
    })
    public static void bindLayoutParams(
            View view,
            Float marginTop,
            Float marginBottom,
            Float marginStart,
            Float marginEnd,
            Float marginLeft,
            Float marginRight,
            Float width,
            Float height) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views whose params carry no margins, such as plain ViewGroup.LayoutParams, are left
        // unchanged.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

        int defTop = params.topMargin;
        int defBottom = params.bottomMargin;
        int defLeft = params.leftMargin;
        int defRight = params.rightMargin;

        // setMargins takes left, top, right, bottom in that order. Float values are truncated, so
        // 12.9 becomes 12 pixels.
        params.setMargins(
                resolveDimension(marginLeft, defLeft),
                resolveDimension(marginTop, defTop),
                resolveDimension(marginRight, defRight),
                resolveDimension(marginBottom, defBottom));

        // Start and end are applied after the absolute margins so they take precedence on layouts
        // that resolve relative margins.
        if (marginStart != null) {
            params.setMarginStart(marginStart.intValue());
        }
        if (marginEnd != null) {
            params.setMarginEnd(marginEnd.intValue());
        }
        if (width != null) {
            params.width = width.intValue();
        }
        if (height != null) {
            params.height = height.intValue();
        }

        // Reassigning the params requests a new layout pass; changing their fields alone does not.
        view.setLayoutParams(params);
    }

    @BindingAdapter("visible")
    public static void bindVisible(View view, boolean visible) {
        // false maps to GONE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("tooltip")
    public static void bindTooltip(View view, CharSequence tooltip) {
        TooltipCompat.setTooltipText(view, tooltip);
    }

    private static int resolveDimension(Float value, int defaultValue) {
        return value != null ? value.intValue() : defaultValue;
    }
}
