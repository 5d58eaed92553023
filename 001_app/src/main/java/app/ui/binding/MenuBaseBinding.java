/*
 * Abstract base that holds one included child binding, baseMenu, together with the theme and model
 * variables that a subclass such as BottomSheetMenuBinding stores and forwards to that child.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public abstract class MenuBaseBinding extends ViewDataBinding {
    @NonNull
    public final ItemBaseBinding2 baseMenu;
    @Bindable
    protected ThemeViewModel info;
    @Bindable
    protected ViewMetrics model;

    protected MenuBaseBinding(Object bindingComponent, View root, int localFieldCount, ItemBaseBinding2 baseMenu) {
        super(bindingComponent, root, localFieldCount);
        this.baseMenu = baseMenu;
    }
}
