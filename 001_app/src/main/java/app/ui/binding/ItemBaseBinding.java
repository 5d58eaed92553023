/*
 * Holds the DonateItem text and the ToggleViewModel item that a single row binding displays.
 * Subclasses implement both setters, which store the value, mark it dirty and request a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {
    @Bindable
    protected app.donate.DonateItem mText;
    @Bindable
    protected app.main.ToggleViewModel mItem;

    protected ItemBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setText(@Nullable app.donate.DonateItem Text);
    public abstract void setItem(@Nullable app.main.ToggleViewModel Item);

}
