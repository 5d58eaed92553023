/*
 * Declares the data-binding type for a layout that holds a button and a scroll view. The views are
 * exposed as final fields, and the click listener is a bindable variable that the concrete
 * subclass applies. The inflate methods build an instance from a fixed layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonScrollBinding extends ViewDataBinding {

    @NonNull
    public final Button button;
    @NonNull
    public final NestedScrollView scrollView;
    @Bindable
    protected View.OnClickListener clickListener;

    protected ButtonScrollBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, NestedScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.scrollView = scrollView;
    }

    @NonNull
    public static ButtonScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil's default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ButtonScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller must add the root view itself.
        return (ButtonScrollBinding) ViewDataBinding.inflateInternal(inflater, 2131492918, null, false, component);
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
