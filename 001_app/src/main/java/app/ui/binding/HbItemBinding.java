/*
 * Binds one row that shows three text fields of a DonateItem and forwards clicks on the row to a
 * ToggleViewModel. setText and setItem store their value, raise a dirty bit and request a rebind;
 * executeBindings later takes a snapshot of the bits and writes only the views those bits cover.
 * The item is also registered for change events, so a whole-object change on it marks the row
 * dirty again. Clicks arrive through a PositionClickListener created with id 1, which calls back
 * into onItemClick.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HbItemBinding extends ItemBaseBinding implements app.ui3.PositionClickListener.ItemClickListener {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;

    /**
     * Bit 0x1 means the item changed, 0x2 the text changed and 0x4 a full invalidate. The
     * constructor's invalidateAll replaces the all-ones start value with 0x4.
     */
    private long bindingDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public HbItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HbItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Created once and attached to the row only on a full invalidate, because the listener
        // object never changes.
        mCallback28 = new app.ui3.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            bindingDirtyFlags = 0x4L;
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
        // These are the ids each setter passes to notifyPropertyChanged, 40 for the text and 18
        // for the item. Any other id returns false.
        if (40 == variableId) {
            setText((app.donate.DonateItem) variable);
        } else if (18 == variableId) {
            setItem((app.main.ToggleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable app.donate.DonateItem Text) {
        this.mText = Text;
        synchronized (this) {
            bindingDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable app.main.ToggleViewModel Item) {
        // Registers the item as local field 0, so its change events reach onFieldChange with
        // localFieldId 0; this replaces any earlier registration in that slot.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            bindingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((app.main.ToggleViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change to every property, marks the row dirty. A change to a single named
     * property returns false and leaves the row as it is.
     */
    private boolean onChangeItem(app.main.ToggleViewModel Item, int fieldId) {
        // 0: every property of the item changed
        if (fieldId == 0) {
            synchronized (this) {
                bindingDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = bindingDirtyFlags;
            bindingDirtyFlags = 0;
        }
        app.donate.DonateItem text = mText;
        java.lang.String textTitle = null;
        java.lang.String textName = null;
        java.lang.String textIntro = null;

        // Mask 0x6 covers a text change or a full invalidate. With a null text all three strings
        // stay null and the views are cleared. Example: setText alone gives flags 0x2, so the
        // three texts update but the click listener is not reattached.
        if ((dirtyFlags & 0x6L) != 0) {
                // read text.downText
                textIntro = (text == null) ? null : text.downText;

                // read text.upText
                textTitle = (text == null) ? null : text.upText;

                // read text.price
                textName = (text == null) ? null : text.price;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, textTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, textName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, textIntro);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // localize variables for thread safety
        app.donate.DonateItem __inverse_text = mText;
        app.main.ToggleViewModel item = this.mItem;
        // item != null
        boolean ItemNonNull1 = false;

        // The click is dropped when no item is bound. Otherwise the item receives this row's text,
        // which may itself be null.
        ItemNonNull1 = (item) != (null);
        if (ItemNonNull1) {
            item.onResult(__inverse_text);
        }
    }
}
