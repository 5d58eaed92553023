package app.binding2;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java8.util.Objects;

public class BottomSheetBindings {

    /**
     * Each attribute is optional, and a null value leaves that part of the behavior unchanged. The
     * peek value is truncated to an int, so 48.9 gives 48.
     */
    @BindingAdapter({"bottomSheetPeek", "bottomSheetHideable", "bottomSheetSkipCollapsed", "bottomSheetState"})
    public static void bindBottomSheet(View view, Float peek, Boolean hideable, Boolean skipCollapsed, Integer state) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        if (Objects.nonNull(peek)) {
            behavior.setPeekHeight(peek.intValue());
        }
        if (Objects.nonNull(hideable)) {
            behavior.setHideable(hideable);
        }
        if (Objects.nonNull(skipCollapsed)) {
            behavior.setSkipCollapsed(skipCollapsed);
        }
        if (Objects.nonNull(state)) {
            behavior.setState(state);
        }
    }
}
