/*
 * Declares the inputs of one shortcut entry: its visibility flag, position, title and two
 * ItemListHolder callbacks, which a parent binding pushes through the abstract setters. No getters
 * exist, so only subclasses read the stored values.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui2.ItemListHolder;

public abstract class ShortcutItemBinding extends ViewDataBinding {

    @Bindable
    protected boolean mEnabled;
    /**
     * Handed to the callbacks on click so one shared listener can tell entries apart.
     */
    @Bindable
    protected int mPosition;
    @Bindable
    protected ItemListHolder mClickListener;
    @Bindable
    protected ItemListHolder mLongClickListener;
    @Bindable
    protected String mTitle;
    protected ShortcutItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPosition(int position);
    public abstract void setClickListener(@Nullable ItemListHolder clickListener);
    public abstract void setLongClickListener(@Nullable ItemListHolder longClickListener);
    public abstract void setTitle(@Nullable String title);
    public abstract void setEnabled(boolean enabled);
}
