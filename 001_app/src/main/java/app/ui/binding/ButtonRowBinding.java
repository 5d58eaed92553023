/*
 * Exposes seven located views of a button row and five bindable inputs: three click listeners, a
 * title string and a visibility flag. A subclass implements the abstract setters that push these
 * inputs onto the views. The static inflate methods pass a fixed layout resource to
 * ViewDataBinding.inflateInternal and cast the result to this type.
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

public abstract class ButtonRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView summaryView;
    @NonNull
    public final TextView titleView;

    /**
     * Each listener is stored on its own, and the subclass decides which view receives which.
     */
    @Bindable
    protected View.OnClickListener firstClickListener;
    @Bindable
    protected View.OnClickListener secondClickListener;
    @Bindable
    protected View.OnClickListener thirdClickListener;
    @Bindable
    protected String title;
    /**
     * A plain boolean, so it is false until setVisible is called.
     */
    @Bindable
    protected boolean visible;

    /**
     * Four parameters are TextViews and two are ImageViews, so swapping any of them by position
     * still compiles but binds the wrong view.
     */
    protected ButtonRowBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageButton actionButton, final ImageView iconView, final ImageView badgeView, final TextView titleView, final TextView subtitleView, final TextView countView, final TextView summaryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.summaryView = summaryView;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; the four-argument variant is marked
        // deprecated.
        return ButtonRowBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ButtonRowBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        return (ButtonRowBinding) ViewDataBinding.inflateInternal(inflater, 2131493017, root, attachToRoot, component);

    }

    public abstract void setFirstClickListener(@Nullable View.OnClickListener firstClickListener);

    public abstract void setSecondClickListener(@Nullable View.OnClickListener secondClickListener);

    public abstract void setThirdClickListener(@Nullable View.OnClickListener thirdClickListener);

    public abstract void setTitle(@Nullable String title);

    public abstract void setVisible(boolean visible);
}
