/*
 * Abstract binding for the panel layout. It holds ViewMetrics and ThemeViewModel inputs and
 * inflates the layout through the data binding library. Subclasses implement the two setters; in
 * IconBindingImpl the layout root is the only view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public abstract class PanelBinding extends ViewDataBinding {
    @Bindable
    protected ViewMetrics viewModel;
    @Bindable
    protected ThemeViewModel state;

    protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {

        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The result is cast to PanelBinding, so the fixed layout resource must map to a binding
        // class derived from it.
        return (PanelBinding)ViewDataBinding.inflateInternal(inflater, 2131492968, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable ViewMetrics viewModel);
    public abstract void setState(@Nullable ThemeViewModel state);
}
