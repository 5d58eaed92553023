/*
 * Holds an app item's views and its six bindable inputs for a concrete subclass to apply. The
 * container, icon, label and badge are fixed at construction, and callers change inputs only
 * through the abstract setters. The protected fields let the subclass's binding pass read current
 * values directly, and inflation goes through the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;

public abstract class AppItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final IconImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView badge;

    @Bindable
    protected AppInfo mAppInfo;
    @Bindable
    protected boolean mHighlighted;
    @Bindable
    protected boolean mEnabled;
    @Bindable
    protected ThemeViewModel mState;
    @Bindable
    protected boolean mSelected;
    @Bindable
    protected ViewMetrics mConfig;

    /**
     * The local field count is forwarded so the subclass can register observables, such as a
     * ThemeViewModel, in that many slots.
     */
    protected AppItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                              ConstraintLayout container, IconImageView icon, TextView label, ImageView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.badge = badge;
    }

    @NonNull
    public static AppItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return AppItemBinding2.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppItemBinding2 inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                       @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, 2131492930, root, attachToRoot, component);
    }

    /**
     * Only the AppInfo has a getter; the other inputs are readable only by subclasses.
     */
    @Nullable
    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public abstract void setAppInfo(@Nullable AppInfo appInfo);

    public abstract void setEnabled(boolean enabled);

    public abstract void setSelected(boolean selected);

    public abstract void setHighlighted(boolean highlighted);

    public abstract void setState(@Nullable ThemeViewModel state);

    public abstract void setConfig(@Nullable ViewMetrics config);
}
