/*
 * Abstract binding around a single Toolbar, with a bindable title, subtitle, logo, visibility flag
 * and navigation click listener. The toolbar is a public final field, and subclasses implement the
 * setters and apply the values to it. No abstract setter is declared for the logo;
 * ToolbarBindingImpl adds its own.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    @Bindable
    protected CharSequence title;
    @Bindable
    protected CharSequence subtitle;
    @Bindable
    protected Drawable logo;
    /**
     * active is a primitive and starts as false.
     */
    @Bindable
    protected boolean active;
    @Bindable
    protected View.OnClickListener navigationListener;
    @NonNull
    public final Toolbar toolbar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setNavigationClickListener(@Nullable View.OnClickListener navigationClickListener);
    public abstract void setActive(boolean active);
    public abstract void setSubtitle(@Nullable CharSequence subtitle);
    public abstract void setTitle(@Nullable CharSequence title);
}
