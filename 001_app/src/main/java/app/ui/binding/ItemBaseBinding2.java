/*
 * Declares a list-item binding that exposes five views and two bindable variables, item and
 * itemInfo. The views are a LinearLayout container, title and subtitle text views, a MultiIconView
 * and a RelativeLayout extra area. Subclasses supply the setters and decide how the variables
 * reach the views; the constructor only stores the view references it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.icebox.uiComponent.view.MultiIconView;

public abstract class ItemBaseBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final MultiIconView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final RelativeLayout extraLayout;
    @Bindable
    protected ViewMetrics item;
    @Bindable
    protected ThemeViewModel itemInfo;

    /**
     * localFieldCount is passed through unchanged and sets how many observable slots a subclass
     * may register.
     */
    protected ItemBaseBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout container, TextView titleView, MultiIconView iconView, TextView subtitleView, RelativeLayout extraLayout) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.extraLayout = extraLayout;
    }

    public abstract void setItemInfo(@Nullable ThemeViewModel itemInfo);

    public abstract void setItem(@Nullable ViewMetrics item);
}
