/*
 * Abstract binding for a layout with an icon view, a title view and one bindable BindableListModel
 * item. Subclasses such as ProgressStatusBinding implement setItem to store the model and schedule
 * a rebind. The inflate overloads load a fixed layout id, the shorter one using the default
 * DataBindingComponent, and cast the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.list.BindableListModel;

public abstract class TitleItemBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;

    // variables
    @Bindable
    protected BindableListModel item;

    protected TitleItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon
            , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static TitleItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static TitleItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object bindingComponent) {
        return (TitleItemBinding2) ViewDataBinding.inflateInternal(inflater, 2131492923
                , root, attachToRoot, bindingComponent);
    }
    public abstract void setItem(@Nullable BindableListModel item);

}
