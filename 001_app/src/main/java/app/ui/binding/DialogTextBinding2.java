package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base holding nine bindable dialog values beside three mapped views. Only some values have
 * getters or abstract setters here.
 */
public abstract class DialogTextBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final Button actionButton;
    /**
     * Defaults to false until setEnabled runs; every string value defaults to null.
     */
    @Bindable
    protected boolean mEnabled;
    @Bindable
    protected java.lang.String mSummary;
    @Bindable
    protected java.lang.String mTitle;
    @Bindable
    protected java.lang.String mTooltip;
    @Bindable
    protected java.lang.String mDetail;
    @Bindable
    protected java.lang.String mCaption;
    @Bindable
    protected java.lang.String mLabel;
    @Bindable
    protected java.lang.String mSubtitle;
    @Bindable
    protected java.lang.String mHint;

    protected DialogTextBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout container, LinearLayout extraLayout, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.extraLayout = extraLayout;
        this.actionButton = actionButton;
    }

    /**
     * Returns the stored value, which is null if it was never set.
     */
    @Nullable
    public java.lang.String getCaption() {
        return mCaption;
    }

    @Nullable
    public java.lang.String getSubtitle() {
        return mSubtitle;
    }

    @Nullable
    public java.lang.String getTooltip() {
        return mTooltip;
    }

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    @Nullable
    public java.lang.String getDetail() {
        return mDetail;
    }

    /**
     * Subclasses implement these setters and decide which views each one rebinds.
     */
    public abstract void setEnabled(boolean Enabled);
    public abstract void setSummary(@Nullable java.lang.String Summary);
    public abstract void setLabel(@Nullable java.lang.String Label);
    public abstract void setHint(@Nullable java.lang.String Hint);
}
