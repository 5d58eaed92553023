/*
 * Declares the data-binding type for a list row with an icon, a title, a subtitle and an action
 * button, all exposed as final fields. Title, subtitle and checked are bindable variables whose
 * setters each subclass implements. The inflate methods build the row from a fixed layout resource
 * under an optional parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mirotra.base.view.IconImageView;

public abstract class TitleItemBinding extends ViewDataBinding {

    @NonNull
    public final IconImageView icon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageButton actionButton;
    /**
     * A CharSequence rather than a String, so styled text can be bound.
     */
    @Bindable
    protected CharSequence title;
    /**
     * Bindable flag; its effect on the views is decided by the subclass setter.
     */
    @Bindable
    protected boolean checked;
    @Bindable
    protected CharSequence subtitle;

    protected TitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, IconImageView icon, TextView titleView, TextView subtitleView, ImageButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit binding component; the three-argument overload passes DataBindingUtil's
     * default.
     */
    @NonNull
    @Deprecated
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TitleItemBinding) ViewDataBinding.inflateInternal(inflater, 2131492922, root, attachToRoot, component);
    }

    public abstract void setTitle(@Nullable CharSequence title);

    public abstract void setChecked(boolean checked);

    public abstract void setSubtitle(@Nullable CharSequence subtitle);
}
