package app.binding;

import app.util.StatusBarAppearance;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * This adapter changes status bar appearance rather than view visibility, as its comment
 * describes.
 */
public class VisibilityBinding {
    // 0 leaves the view untouched, 1 sets the light appearance, any other value clears it
    @BindingAdapter("visibilityState")
    public static void bindVisibility(View view, int state) {
        if (state == 0) {
            return;
        }
        StatusBarAppearance.setLightStatusBar(view, state == 1);
    }

}
