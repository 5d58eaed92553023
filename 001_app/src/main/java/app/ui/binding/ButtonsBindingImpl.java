/*
 * Concrete binding for the five-view button layout. Its constructor collects the views by id into
 * a six-slot array and hands five of them to ButtonsBinding. The layout has no variables or
 * observable fields, so setVariable, executeBindings and onFieldChange do no view work. The dirty
 * flag only records that invalidateAll ran and executeBindings has not yet cleared it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mirotra.icebox.R;

public class ButtonsBindingImpl extends ButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets a slot, and the constructor's casts read the same slots, so the two must
        // change together. For example, positiveButton sits at slot 5 and is passed first to the
        // superclass.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.messageView, 2);
        sViewsWithIds.put(R.id.footerView, 3);
        sViewsWithIds.put(R.id.negativeButton, 4);
        sViewsWithIds.put(R.id.positiveButton, 5);
    }
    @NonNull
    private final ConstraintLayout mRoot;

    public ButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 for the root layout and 1 to 5 for the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    private ButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to find it.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it makes hasPendingBindings report true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            // Returns true for any id and ignores the value, since no variable is stored.
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        // Only clears the flag; no view receives data from this binding.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
}
