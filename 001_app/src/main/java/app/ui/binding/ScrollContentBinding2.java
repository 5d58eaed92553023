/*
 * Binds a scroll-view root to the four views of RelativeBaseBinding, found through an id table,
 * and declares no variables or observed fields. Its flags only record whether invalidateAll has
 * run since the last binding pass, which clears them.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.R;

public class ScrollContentBinding2 extends RelativeBaseBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.ScrollView mboundView0;

    private long bindingDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        // The four ids map to slots 1 to 4 of the mapBindings array. Slot 0 is the ScrollView
        // root, so 5 slots are needed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_position_reference, 1);
        sViewsWithIds.put(R.id.dialog_position_title_group, 2);
        sViewsWithIds.put(R.id.dialog_position_title, 3);
        sViewsWithIds.put(R.id.dialog_position_container, 4);
    }

    public ScrollContentBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ScrollContentBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing here is observed. The four views are cast out of
        // their slots in the order the parent constructor expects.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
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
        // There are no variables to write, so the pass only resets the flags.
        synchronized (this) {
            bindingDirtyFlags = 0;
        }
    }
}
