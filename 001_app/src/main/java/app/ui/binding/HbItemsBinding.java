/*
 * Binds a panel built from a ToggleViewModel whose DonateConfig supplies an intro line, a
 * description and up to three DonateItem rows; each row is an included ItemBaseBinding. setItem
 * stores the model, registers it for change events and requests a rebind. executeBindings then
 * reads the config, pushes the model and one DonateItem into each row, and finally runs the rows'
 * own pending bindings. invalidateAll and hasPendingBindings also reach into the three rows, so
 * the panel counts as pending while any row is.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.R;

public class HbItemsBinding extends ItemBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final app.ui.binding.ItemBaseBinding mboundView7;
    @Nullable
    private final app.ui.binding.ItemBaseBinding mboundView8;
    @Nullable
    private final app.ui.binding.ItemBaseBinding mboundView9;
    @NonNull
    private final android.widget.Space mboundView3;
    @NonNull
    private final android.widget.Space mboundView4;
    @NonNull
    private final android.widget.Space mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    /**
     * Bit 0x1 means a new item, 0x2 a change to the item's property with id 14, and 0x4 a full
     * invalidate. The constructor's invalidateAll narrows the all-ones start value to 0x4.
     */
    private long bindingDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Declares three copies of include_hb_item inside the layout at slot 2, bound to slots 7,
        // 8 and 9. Slots 0 to 6 hold the plain views, so mapBindings needs 10 slots.
        sIncludes.setIncludes(2, new String[]{"include_hb_item", "include_hb_item", "include_hb_item"}, new int[]{7, 8, 9}, new int[]{R.layout.include_hb_item, R.layout.include_hb_item, R.layout.include_hb_item});
        sViewsWithIds = null;
    }

    public HbItemsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HbItemsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (app.ui.binding.ItemBaseBinding) bindings[7];
        // Registers the row as a contained binding, so rebind requests from the row are routed
        // through this binding.
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (app.ui.binding.ItemBaseBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (app.ui.binding.ItemBaseBinding) bindings[9];
        setContainedBinding(this.mboundView9);
        this.mboundView3 = (android.widget.Space) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Space) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Space) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            bindingDirtyFlags = 0x4L;
        }
        // A full invalidate cascades to the rows, so each one rewrites its own views on the next
        // pass.
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (bindingDirtyFlags != 0) {
                return true;
            }
        }
        // The panel reports pending work when any row has some, even if its own flags are clear.
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setItem((app.main.ToggleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.main.ToggleViewModel Item) {
        updateRegistration(0, Item);
        this.item = Item;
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
     * fieldId 0 marks everything tied to the item (0x1), while fieldId 14 sets only 0x2, and any
     * other id is ignored. Example: flags of 0x2 give 0x2 & 0x7 nonzero but 0x2 & 0x5 zero, so
     * only checked is read again and the rows and texts are not rebound.
     */
    private boolean onChangeItem(app.main.ToggleViewModel Item, int fieldId) {
        // 0: every property of the item changed
        if (fieldId == 0) {
            synchronized (this) {
                bindingDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                bindingDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = bindingDirtyFlags;
            bindingDirtyFlags = 0;
        }
        app.main.ToggleViewModel item = this.item;
        android.view.View.OnClickListener itemShowDescription = null;
        boolean itemItemEnabled = false;
        java.lang.String itemDescriptionMessage = null;
        java.lang.CharSequence itemIntroUnderlined = null;
        app.donate.DonateItem itemFirstItem = null;
        app.donate.DonateItem itemSecondItem = null;
        app.donate.DonateItem itemThirdItem = null;
        boolean itemFirstItemVisible = false;
        boolean itemSecondItemVisible = false;
        boolean itemThirdItemVisible = false;
        boolean itemChecked = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // The config values, the click listener and the rows are derived only for a new item
            // or a full invalidate (mask 0x5). A missing item or config leaves them null or false,
            // so the panel is hidden and every row receives null.
            if ((dirtyFlags & 0x5L) != 0) {
                app.donate.DonateConfig item1 = null;
                if (item != null) {
                    // read item.item
                    item1 = item.item;
                    // read item.clickListener
                    itemShowDescription = item.clickListener;
                }

                java.lang.String itemIntroMessage = null;
                app.donate.DonateItem[] itemItems = null;
                if (item1 != null) {
                    itemIntroMessage = item1.introMessage;
                    itemItemEnabled = item1.enabled;
                    itemDescriptionMessage = item1.descriptionMessage;
                    itemItems = item1.items;
                }

                if (item != null) {
                    // underline is called whenever the model exists, even when the config is
                    // missing and the intro message is therefore null.
                    itemIntroUnderlined = item.underline(itemIntroMessage);
                }

                // getFromArray returns null for an index past the end. A config with two items
                // therefore fills the first and second rows, gives the third row null, and hides
                // only the third spacer.
                if (itemItems != null) {
                    itemSecondItem = androidx.databinding.ViewDataBinding.getFromArray(itemItems, 1);
                    itemFirstItem = androidx.databinding.ViewDataBinding.getFromArray(itemItems, 0);
                    itemThirdItem = androidx.databinding.ViewDataBinding.getFromArray(itemItems, 2);
                }

                itemSecondItemVisible = itemSecondItem != null;
                itemFirstItemVisible = itemFirstItem != null;
                itemThirdItemVisible = itemThirdItem != null;
            }

            // checked is read again for any dirty bit, including the narrow 0x2 change.
            if (item != null) {
                // read item.checked
                itemChecked = item.checked;
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Panel visibility follows the config's enabled flag.
            app.binding2.ViewBindings.bindVisible(this.mboundView0, itemItemEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemIntroUnderlined);
            this.mboundView1.setOnClickListener(itemShowDescription);
            // Every row receives the same model and its own DonateItem from the array.
            this.mboundView7.setItem(item);
            this.mboundView7.setText(itemFirstItem);
            this.mboundView8.setItem(item);
            this.mboundView8.setText(itemSecondItem);
            this.mboundView9.setItem(item);
            this.mboundView9.setText(itemThirdItem);
            app.binding2.ViewBindings.bindVisible(this.mboundView3, itemFirstItemVisible);
            app.binding2.ViewBindings.bindVisible(this.mboundView4, itemSecondItemVisible);
            app.binding2.ViewBindings.bindVisible(this.mboundView5, itemThirdItemVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemDescriptionMessage);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The row container and the description are shown only while the item is checked. The
            // description's text is set above, but its visibility follows checked.
            app.binding2.ViewBindings.bindVisible(this.mboundView2, itemChecked);
            app.binding2.ViewBindings.bindVisible(this.mboundView6, itemChecked);
        }

        // The rows are rebound at the end of every pass, after their setItem and setText calls, so
        // they show the values set in this pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView7);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView8);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView9);
    }
}
