/*
 * Declares the data-binding type for a radio row with a radio button and a title view, bound to
 * two EngineDialog variables, item and oldItem. The concrete subclass passes both to
 * EngineDialog.select when the row is tapped. The inflate methods build the row from a fixed
 * layout resource under an optional parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import engine.dialog.EngineDialog;

public abstract class RadioItemBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton radioButton;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected EngineDialog item;
    /**
     * Given to EngineDialog.select together with item on a tap; changing it alone updates no view.
     */
    @Bindable
    protected EngineDialog oldItem;

    protected RadioItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton radioButton, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.titleView = titleView;
    }

    @NonNull
    public static RadioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RadioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RadioItemBinding) ViewDataBinding.inflateInternal(inflater, 2131492990, root, attachToRoot, component);
    }

    public abstract void setItem(@Nullable EngineDialog item);

    public abstract void setOldItem(@Nullable EngineDialog oldItem);
}
