/*
 * Holds the views and bindable inputs of an app action row. Four view references are fixed at
 * construction, and an AppInfo plus a pinned flag are stored by concrete subclasses through the
 * abstract setters and read back through the getters. Both inflate paths create the view with no
 * parent, so the caller must attach the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;

public abstract class AppActionBinding extends ViewDataBinding {

    @NonNull
    public final IconImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageButton actionButton;

    @Bindable
    protected AppInfo mAppInfo;
    @Bindable
    protected boolean mPinned;

    protected AppActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               IconImageView icon, TextView title, TextView subtitle, ImageButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
    }

    @NonNull
    public static AppActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, so a component installed globally applies here
        // as well.
        return AppActionBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActionBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and a false attach flag leave the inflated root detached and without
        // parent-derived layout params.
        return ViewDataBinding.inflateInternal(inflater, 2131492931, null, false, component);
    }

    @Nullable
    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public boolean getPinned() {
        return mPinned;
    }

    public abstract void setAppInfo(@Nullable AppInfo appInfo);

    public abstract void setPinned(boolean pinned);
}
