/*
 * Abstract binding for a layout with an icon, a title view and a subtitle view and no variables.
 * Subclasses such as ListHeaderBinding pass the three views to the constructor in that order. The
 * inflate overloads load a fixed layout id, and the shorter one supplies the default
 * DataBindingComponent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView title;

    protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon
            , TextView title
            , TextView subtitle
    ) {
        // The view references are final and set here once, before any subclass constructor code
        // runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object bindingComponent) {
        // The cast throws ClassCastException unless the layout's binding class extends
        // ImageTextItemBinding.
        return (ImageTextItemBinding) ViewDataBinding.inflateInternal(inflater, 2131493011
                , root, attachToRoot, bindingComponent);
    }

}
