/*
 * Base type for a dialog binding that exposes two linear layouts and a button, plus nine bindable
 * values that a concrete subclass stores and pushes into the views. Callers write values through
 * the four abstract setters (enabled, title, tooltip, hint) and read some back through the
 * getters. The view fields are fixed in the constructor and never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogTextBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final Button actionButton;
    /**
     * Marked bindable so the binding framework can report changes to it by property id. It keeps
     * its default, false or null for the strings, until a subclass setter writes it.
     */
    @Bindable
    protected boolean enabled;
    @Bindable
    protected java.lang.String name;
    @Bindable
    protected java.lang.String title;
    @Bindable
    protected java.lang.String tooltip;
    @Bindable
    protected java.lang.String email;
    @Bindable
    protected java.lang.String phone;
    @Bindable
    protected java.lang.String address;
    @Bindable
    protected java.lang.String subtitle;
    @Bindable
    protected java.lang.String hint;

    protected DialogTextBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout container, LinearLayout extraLayout, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.extraLayout = extraLayout;
        this.actionButton = actionButton;
    }

    /**
     * Returns the stored field as it is, so the result is null until something has written it.
     */
    @Nullable
    public java.lang.String getPhone() {
        return phone;
    }

    @Nullable
    public java.lang.String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public java.lang.String getTooltip() {
        return tooltip;
    }

    @Nullable
    public java.lang.String getTitle() {
        return title;
    }

    @Nullable
    public java.lang.String getEmail() {
        return email;
    }

    public abstract void setEnabled(boolean Enabled);
    public abstract void setTitle(@Nullable java.lang.String Title);
    public abstract void setTooltip(@Nullable java.lang.String Tooltip);
    public abstract void setHint(@Nullable java.lang.String Hint);
}
