/*
 * Base binding for a layout with a floating action button, two text views, a bottom bar with a
 * shadow view, and a scroll view. It declares no bindable variables, so its only job is to hand
 * these views to the code that uses the binding. The subclass finds each view in the inflated
 * layout and passes it into the constructor, where the reference stays fixed for the binding's
 * lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabScrollBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View bottomBarShadow;

    protected FabScrollBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton fab, TextView titleText, TextView descriptionText, LinearLayout bottomBar, ScrollView scrollView, View bottomBarShadow) {
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.bottomBar = bottomBar;
        this.scrollView = scrollView;
        this.bottomBarShadow = bottomBarShadow;
    }

}
