/*
 * Binds a layout that has two buttons and no variables or observables. The constructor finds the
 * root by tag and both buttons by view id, and the rebind cycle does nothing but clear its single
 * dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonBarLayoutBinding extends ButtonBarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Buttons are located by view id into slots 1 and 2; slot 0 is the tagged root
        // LinearLayout.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296404, 1);
        VIEW_IDS.put(2131296406, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ButtonBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private ButtonBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable slots, so no field callbacks arrive; bindings[1] becomes
        // positiveButton and bindings[2] becomes negativeButton.
        super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reports every variable id as handled while storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * There is nothing to push to views; clearing the flag lets hasPendingBindings return false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
