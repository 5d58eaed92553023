/*
 * Data-binding adapters for view visibility from a boolean and for turning link clicks on or off
 * in a TextView.
 */
package bindings;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class ViewBindings {

    @BindingAdapter("shown")
    public static void setVisible(View view, boolean visible) {
        // False maps to INVISIBLE, not GONE, so a hidden view still takes up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @BindingAdapter("enableLinks")
    public static void enableLinks(TextView view, boolean enableLinks) {
        // Setting null removes the movement method, so link spans stop reacting to taps.
        view.setMovementMethod(enableLinks ? LinkMovementMethod.getInstance() : null);
    }
}
