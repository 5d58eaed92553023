/*
 * Data-binding adapters for a Material TabLayout: one registers a tab-selection listener from a
 * bound attribute, and the other applies a pair of normal and selected text colors, which must
 * both be bound together.
 */
package bindings;

import androidx.annotation.ColorInt;
import androidx.databinding.BindingAdapter;

import com.google.android.material.tabs.TabLayout;

import java8.util.Objects;

public class TabLayoutBindings {

    @BindingAdapter("tabSelectedListener")
    public static void setTabSelectedListener(TabLayout layout, TabLayout.OnTabSelectedListener listener) {
        // A null binding value is ignored. Otherwise addOnTabSelectedListener adds to the layout's
        // listeners rather than replacing them, so each rebinding with a listener adds one more.
        if (Objects.nonNull(listener)) {
            layout.addOnTabSelectedListener(listener);
        }
    }

    @BindingAdapter({"tabNormalColor", "tabSelectedColor"})
    public static void setTabTextColors(TabLayout layout, @ColorInt int normalColor, @ColorInt int selectedColor) {
        // The normal color is passed first and the selected color second, matching this
        // method's parameters.
        layout.setTabTextColors(normalColor, selectedColor);
    }
}
