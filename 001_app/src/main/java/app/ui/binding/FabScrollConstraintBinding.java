/*
 * Binds a constraint-layout root to the views declared in FabScrollBinding, finding them through a
 * table of view ids and handing them to the parent constructor. It holds no variables and no
 * observed fields, so a binding pass only clears the flag that invalidateAll set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.R;

public class FabScrollConstraintBinding extends FabScrollBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Holds the pending-rebind bits and starts with every bit set. The constructor's invalidateAll
     * then narrows it to 0x1, the only bit this class uses.
     */
    private long bindingDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings builds. Slot 0 is the root,
        // so the six ids fill slots 1 to 6 and mapBindings is asked for 7 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_positive_icon, 1);
        sViewsWithIds.put(R.id.dialog_positive_title, 2);
        sViewsWithIds.put(R.id.dialog_positive_caption, 3);
        sViewsWithIds.put(R.id.dialog_positive, 4);
        sViewsWithIds.put(R.id.dialog_positive_scroll_view, 5);
        sViewsWithIds.put(R.id.fade, 6);
    }

    public FabScrollConstraintBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FabScrollConstraintBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ScrollView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout once the mapping step has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves 0x1 set and requests a rebind, so hasPendingBindings returns true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            bindingDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (bindingDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no variables to write, so a pass only resets the flags, and hasPendingBindings
        // then returns false until invalidateAll runs again.
        synchronized (this) {
            bindingDirtyFlags = 0;
        }
    }
}
