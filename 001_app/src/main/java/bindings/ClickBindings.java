/*
 * Data-binding adapter for the "debouncedClick" attribute: view clicks go through an RxJava
 * throttle, so a burst of taps reaches the listener once.
 */
package bindings;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ClickBindings {

    @BindingAdapter("debouncedClick")
    public static void setDebouncedClickListener(View view, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops the rest for 800 ms. For example, taps at
        // 0, 300 and 900 ms dispatch only the ones at 0 and 900.
        RxView.clicks(view)
          .throttleFirst(800, TimeUnit.MILLISECONDS)
          .subscribe((ignored) -> dispatchClick(listener, view, ignored));
    }

    private static void dispatchClick(View.OnClickListener listener, View view, Object ignored) {
        listener.onClick(view);
    }

}
