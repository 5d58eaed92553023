package bindings;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class StateBindings {

    @BindingAdapter("enabled")
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
