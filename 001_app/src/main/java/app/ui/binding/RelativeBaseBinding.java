/*
 * Base binding that exposes a relative layout, a linear content layout, an icon and a label,
 * passed in once by the subclass constructor and never replaced.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelText;

    protected RelativeBaseBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, LinearLayout contentLayout, ImageView iconView, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        // The field named root takes the rootLayout argument, not the root view passed to super,
        // so it can differ from the binding's root. In ScrollContentBinding2 the root view is a
        // ScrollView.
        this.root = rootLayout;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }

}
