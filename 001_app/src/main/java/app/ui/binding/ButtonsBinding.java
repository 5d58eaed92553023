/*
 * Declares typed view handles for a layout with a title, a message, a footer and two buttons, and
 * inflates that layout through the data binding library. A concrete subclass passes the five
 * located views to the constructor. They are stored in public final fields, so code that holds the
 * binding reaches the views without lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBinding extends ViewDataBinding {
    @NonNull
    public final Button positiveButton;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final TextView titleView;

    protected ButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button positiveButton, Button negativeButton, TextView footerView, TextView messageView,
            TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.footerView = footerView;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    @NonNull
    public static ButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component, so the caller need not supply one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates the fixed layout with no parent and without attaching it; the cast requires
        // that layout's binding class to extend this type.
        return (ButtonsBinding)ViewDataBinding.inflateInternal(inflater, 2131492955, null, false, component);
    }
}
