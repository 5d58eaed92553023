/*
 * Declares the shared shape of a floating-button binding: an optional fab view plus three bindable
 * variables (item, itemInfo and itemIcon) whose setters each subclass implements. FabBinding
 * drives the button from these variables, while SpaceBinding passes a null fab and only stores
 * them.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.MainPresenter;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabBaseBinding extends ViewDataBinding {
    @Nullable
    public final FloatingActionButton fab;
    @Bindable
    protected ViewMetrics item;
    @Bindable
    protected ThemeViewModel itemInfo;
    @Bindable
    protected MainPresenter itemIcon;

    protected FabBaseBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton fab) {
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
    }

    public abstract void setItemIcon(@Nullable MainPresenter itemIcon);

    public abstract void setItemInfo(@Nullable ThemeViewModel itemInfo);

    public abstract void setItem(@Nullable ViewMetrics item);
}
