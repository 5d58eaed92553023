/*
 * Declares a share-list binding with three views (container, extraLayout and openButton) and three
 * bindable strings (subtitle, note and hint), whose setters the subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ShareListBaseBinding extends ViewDataBinding {
    @Bindable
    protected String subtitle;
    @Bindable
    protected String note;
    @Bindable
    protected String hint;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final Button openButton;

    /**
     * The three views are stored exactly as given; ShareListBinding passes the dialog_main view,
     * the layout embedding the notice card, and the task_other button.
     */
    protected ShareListBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, LinearLayout extraLayout, Button openButton) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.extraLayout = extraLayout;
        this.openButton = openButton;
    }

    public abstract void setHint(@Nullable String hint);

    public abstract void setNote(@Nullable String note);

    public abstract void setSubtitle(@Nullable String subtitle);
}
