/*
 * Declares the views and bindable variables of one layout for a concrete subclass to fill in: six
 * views held as public final fields and four variables that the subclass reads when it rebinds.
 * Callers get an instance through inflate, which passes the default binding component to
 * inflateWithBinding. The data binding library then inflates the layout with the fixed resource id
 * and returns the binding class that id maps to, which the cast narrows to this type. The
 * constructor receives views the subclass has already located.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.icebox.uiComponent.view.base.DragSelectRecyclerView;

public abstract class AppListBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final CheckedTextView checkbox;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout container;
    @Bindable
    protected ThemeViewModel info;
    @NonNull
    public final DragSelectRecyclerView recyclerView;
    @NonNull
    public final ProgressBar progress;
    @Bindable
    protected ProgressViewModel selection;
    @Bindable
    protected boolean selectable;
    @Bindable
    protected ViewMetrics model;

    /**
     * Stores the views in the order the subclass passes them; localFieldCount is the number of
     * observable slots that subclass registers.
     */
    protected AppListBinding(Object bindingComponent, View root, int localFieldCount, CheckedTextView checkbox, ProgressBar progress, Button actionButton, DragSelectRecyclerView recyclerView, RelativeLayout container, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.progress = progress;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.container = container;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static AppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppListBinding inflateWithBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails at runtime unless the layout with this id maps to a subclass of this
        // type.
        return (AppListBinding) ViewDataBinding.inflateInternal(inflater, 2131492975, root, attachToRoot, bindingComponent);
    }

    /**
     * Only setSelectable is abstract here, so the other three variables are set through setters
     * the subclass adds.
     */
    public abstract void setSelectable(boolean selectable);
}
