/*
 * Declares the data-binding type for a radio row bound to engine objects, and exposes its radio
 * button and title view as final fields. The setters for item and oldItem are abstract, so each
 * subclass decides how a new value is applied to the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import engine.item.EngineItem;
import engine.item.EngineManager;

/**
 * Same views as RadioItemBinding, but item is the EngineManager and oldItem an EngineItem.
 */
public abstract class ToggleItemBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton radioButton;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected EngineManager item;
    @Bindable
    protected EngineItem oldItem;

    protected ToggleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton radioButton, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.titleView = titleView;
    }

    public abstract void setItem(@Nullable EngineManager item);

    public abstract void setOldItem(@Nullable EngineItem oldItem);
}
