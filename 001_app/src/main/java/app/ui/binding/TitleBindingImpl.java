/*
 * Binds three strings to three text views: labelText goes to the public titleView, detailText to
 * the private labelView, and hintText to hintView. Each setter stores its string, sets one dirty
 * bit and requests a rebind. executeBindings clears the bits under the lock and rewrites only the
 * views whose own bit, or the invalidate-all bit 0x8, is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mirotra.icebox.R;

public class TitleBindingImpl extends TitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the scroll container is found by id, at slot 4, which is passed to the superclass
        // as container.
        sViewsWithIds.put(R.id.scrollView2, 4);
    }
    @NonNull
    private final RelativeLayout container2;
    @NonNull
    private final TextView labelView;
    @NonNull
    private final TextView hintView;

    public TitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the root, 1 to 3 the text views, 4 the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }
    private TitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the inputs are plain strings, not observables, so
        // onFieldChange has no work.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[1]
            );
        // container2 is the root layout at slot 0, a different view from the inherited container
        // at slot 4.
        this.container2 = (RelativeLayout) bindings[0];
        this.container2.setTag(null);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.hintView = (TextView) bindings[3];
        this.hintView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks (0xc, 0x9, 0xa), so invalidating rewrites every text
                // view.
                mDirtyFlags = 0x8L;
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
        // Ids 42, 51 and 50 map to hint, label and detail; a value that is not a String makes the
        // cast throw.
        if (42 == variableId) {
            setHintText((String) variable);
        }
        else if (51 == variableId) {
            setLabelText((String) variable);
        }
        else if (50 == variableId) {
            setDetailText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHintText(@Nullable String HintText) {
        this.hintText = HintText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setDetailText(@Nullable String DetailText) {
        this.detailText = DetailText;
        synchronized(this) {
            // Detail uses bit 0x4 and label uses 0x2, so the bits do not follow the order of the
            // ids.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setLabelText(@Nullable String LabelText) {
        this.labelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags together, so bits set by a concurrent setter go to the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        String hintText = this.hintText;
        String labelText = this.labelText;
        String detailText = this.detailText;

        // Example: after only setDetailText, the flags are 0x4. 0x4 & 0xc is nonzero, so labelView
        // gets detailText, while 0x4 & 0x9 and 0x4 & 0xa are zero and the other two views keep
        // their text.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.labelView, detailText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.hintView, hintText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, labelText);
        }
    }
    // dirty flag: 0x1 hintText, 0x2 labelText, 0x4 detailText, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
}
