/*
 * Chooses which of three status views gets a true visibility flag: code 1 picks the count view, 0
 * a progress bar, and -1 a separate text view. Any other code passes false to all three. The
 * status text is written into the count view. Both inputs are plain values, so only their setters
 * mark dirty bits, and executeBindings applies whatever bits it finds.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;

public class StatusPanelBindingImpl extends StatusPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id rather than by binding: indexes 4, 5 and 6 become the title,
        // subtitle and button in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296866, 4);
        sViewsWithIds.put(2131296444, 5);
        sViewsWithIds.put(2131296402, 6);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ProgressBar mboundView2;
    @NonNull
    private final TextView mboundView3;

    /**
     * Bits: 0x1 status code, 0x2 status text, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public StatusPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 count view, 2 progress bar, 3 text view, and 4 to 6 the views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StatusPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.countView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 71 unboxes its argument, so a null there fails. The int field itself has no null
        // state.
        if (71 == variableId) {
            setStatusCode((Integer) variable);
        }
        else if (60 == variableId) {
            setStatusText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusCode(int StatusCode) {
        this.mStatusCode = StatusCode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setStatusText(@Nullable String StatusText) {
        this.mStatusText = StatusText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notifications need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int statusCode = mStatusCode;
        String statusText = mStatusText;
        boolean statusCodeIs1 = false;
        boolean statusCodeIs0;
        boolean statusCodeIsMinus1;

        // 0x5 = 0x4 | 0x1: a full rebind or a new status code. Example: code 2 makes all three
        // booleans false, so every status view is passed false.
        if ((dirtyFlags & 0x5L) != 0) {
                    // read (statusCode == 0)
                    statusCodeIs0 = (statusCode == 0);
                    // read (statusCode == -1)
                    statusCodeIsMinus1 = (statusCode == -1);
                    if (statusCode == 1) {
                        statusCodeIs1 = true;
                    }
        }
        else {
            // These defaults cover passes where only the text changed. They are never applied,
            // because the visibility block below uses the same mask.
            statusCodeIs0 = false;
            statusCodeIsMinus1 = false;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            bindings.ViewBindings.setVisible(this.countView, statusCodeIs1);
            ViewBindings.bindVisible(this.mboundView2, statusCodeIs0);
            ViewBindings.bindVisible(this.mboundView3, statusCodeIsMinus1);
        }
        // 0x6 = 0x4 | 0x2, so the text is applied on a full rebind or after setStatusText. A null
        // text is passed through as is.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.countView, statusText);
        }
    }
}
