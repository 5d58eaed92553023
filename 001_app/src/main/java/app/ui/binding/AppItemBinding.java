/*
 * Declares the located views and observable variables for one app row, and leaves every setter
 * abstract so a concrete subclass decides how each change reaches the views. Callers inflate it
 * through the static methods, which pass a fixed layout resource to
 * ViewDataBinding.inflateInternal and cast the result. They then push a view model, an AppInfo,
 * theme data and two flags through the setters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.main.AppItemViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;

public abstract class AppItemBinding extends ViewDataBinding {
    /**
     * These fields hold the last values given to the setters, and the subclass reads them when it
     * rebinds.
     */
    @Bindable
    protected AppItemViewModel appItem;
    @Bindable
    protected AppInfo appInfo;
    @Bindable
    protected boolean selected;
    @NonNull
    public final IconImageView iconView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView packageView;
    @NonNull
    public final ImageView statusIcon;
    /**
     * Written by setEnabled, not by a setter named after the field.
     */
    @Bindable
    protected boolean enabledFlag;
    @Bindable
    protected ViewMetrics settings;
    @Bindable
    protected ThemeViewModel shortcut;

    /**
     * The subclass hands in views it has already located. Three parameters are TextViews, so
     * swapping nameView, packageView or labelView by position still compiles but binds the wrong
     * view.
     */
    protected AppItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final IconImageView iconView, final TextView nameView, final TextView packageView, final ImageButton menuButton, final TextView labelView, final ImageView statusIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.packageView = packageView;
        this.menuButton = menuButton;
        this.labelView = labelView;
        this.statusIcon = statusIcon;
    }

    @NonNull
    public static AppItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return AppItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // The cast holds only if the layout behind this resource id binds to an AppItemBinding;
        // otherwise it throws ClassCastException.
        return (AppItemBinding) ViewDataBinding.inflateInternal(inflater, 2131492927, root, attachToRoot, component);

    }

    @Nullable
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public abstract void setAppItem(@Nullable AppItemViewModel appItem);

    public abstract void setAppInfo(@Nullable AppInfo appInfo);

    public abstract void setSelected(boolean selected);

    public abstract void setEnabled(boolean enabledFlag);

    public abstract void setShortcut(@Nullable ThemeViewModel shortcut);

    public abstract void setSettings(@Nullable ViewMetrics settings);
}
