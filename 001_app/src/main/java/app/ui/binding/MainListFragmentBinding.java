/*
 * Abstract binding for a layout whose only exposed view is a MainListFragmentView, with three
 * bindable variables: an index, a theme and a metrics model. inflate passes the default binding
 * component to inflateWithBinding. The library then returns the binding class for the fixed layout
 * id, and that class implements the three setters.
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

import com.mirotra.icebox.uiComponent.view.fragmentView.MainListFragmentView;

public abstract class MainListFragmentBinding extends ViewDataBinding {
    @Bindable
    protected int index;
    @Bindable
    protected ThemeViewModel info;
    @Bindable
    protected ViewMetrics model;

    @NonNull
    public final MainListFragmentView fragmentView;

    /**
     * localFieldCount is the number of observable slots the concrete subclass registers.
     */
    protected MainListFragmentBinding(Object bindingComponent, View root, int localFieldCount, MainListFragmentView fragmentView2) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentView = fragmentView2;
    }

    @NonNull
    public static MainListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainListFragmentBinding inflateWithBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails at runtime unless the layout with this id maps to a subclass of this
        // type.
        return (MainListFragmentBinding) ViewDataBinding.inflateInternal(inflater, 2131492976, root, attachToRoot, bindingComponent);
    }

    public abstract void setIndex(int i);

    public abstract void setInfo(@Nullable ThemeViewModel themeViewModel);

    public abstract void setModel(@Nullable ViewMetrics viewMetrics);

    /**
     * Returns the stored model field, which stays null until something assigns it.
     */
    @Nullable
    public ViewMetrics getModel() {
        return this.model;
    }
}
