/*
 * Abstract binding for a title layout with three bindable strings and two exposed views, a
 * container and the title text view. Subclasses implement the three setters and choose which
 * string feeds which view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    /**
     * The strings are protected so the subclass's executeBindings can read them; they start null.
     */
    @Bindable
    protected String labelText;
    @Bindable
    protected String detailText;
    @Bindable
    protected String hintText;
    /**
     * The container and titleView are public and final, and the subclass constructor supplies
     * them.
     */
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView titleView;

    protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout container, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
    }

    public abstract void setHintText(@Nullable String hintText);
    public abstract void setDetailText(@Nullable String detailText);
    public abstract void setLabelText(@Nullable String labelText);
}
