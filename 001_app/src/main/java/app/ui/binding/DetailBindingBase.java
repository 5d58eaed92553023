/*
 * Abstract binding for a layout with an icon view, a title view and two bindable variables: a
 * ViewMetrics detail item and a ThemeViewModel summary item. Subclasses store these values and
 * bind them through the abstract setters. The inflate overloads load a fixed layout id, and the
 * shorter one supplies the default DataBindingComponent.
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

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public abstract class DetailBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;

    // variables
    @Bindable
    protected ViewMetrics detailItem;
    @Bindable
    protected ThemeViewModel summaryItem;

    protected DetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon
            , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static DetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object bindingComponent) {
        // The cast throws ClassCastException unless the layout's binding class extends
        // DetailBindingBase.
        return (DetailBindingBase) ViewDataBinding.inflateInternal(inflater, 2131492924
                , root, attachToRoot, bindingComponent);
    }
    public abstract void setSummaryItem(@Nullable ThemeViewModel summaryItem);

    public abstract void setDetailItem(@Nullable ViewMetrics detailItem);

}
