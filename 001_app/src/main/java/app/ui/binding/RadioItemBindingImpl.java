/*
 * Concrete binding for the radio row. setItem and setOldItem register each object for change
 * callbacks and set dirty bits, and onFieldChange turns property changes into further bits.
 * executeBindings reads the bits once and updates only the affected views. Taps reach onItemClick
 * through two PositionClickListener instances. Bit 1 means item, bit 2 oldItem, bits 4 to 32
 * single item properties, and bit 64 a full invalidation.
 */
package app.ui.binding;

import app.control.EngineManager;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui3.PositionClickListener;
import engine.dialog.EngineDialog;

public class RadioItemBindingImpl extends RadioItemBinding implements PositionClickListener.ItemClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView2;
    @Nullable
    private final View.OnClickListener unselectClickListener;
    @Nullable
    private final View.OnClickListener selectClickListener;
    private long dirtyFlags = -1;

    public RadioItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIntArray));
    }

    private RadioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (RadioButton) bindings[1], (TextView) bindings[2]);
        this.radioButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView2 = (TextView) bindings[3];
        this.titleView2.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Position 2 marks a tap on the radio button and position 1 a tap on the root layout, as
        // wired in executeBindings.
        this.unselectClickListener = new PositionClickListener(this, 2);
        this.selectClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Property id 0 means the whole object changed. Each other handled id sets one bit, which
     * executeBindings maps to one view: 4 to the alpha, 8 to the checked state, 16 to the engine
     * display name and 32 to the title. Unknown ids return false and cause no rebind.
     */
    private boolean onChangeItem(EngineDialog item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == 35) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        if (fieldId == 36) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        if (fieldId == 9) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only whole-object changes are tracked for oldItem. Bit 2 matches no mask in executeBindings,
     * so such a change only alters what onItemClick will pass.
     */
    private boolean onChangeOldItem(EngineDialog oldItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is part of every mask in executeBindings, so a full invalidation reapplies
            // every view, and only this bit installs the click listeners.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is item and slot 1 is oldItem, matching the ids the setters pass to
        // updateRegistration.
        switch (localFieldId) {
            case 0:
                return onChangeItem((EngineDialog) object, fieldId);
            case 1:
                return onChangeOldItem((EngineDialog) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 40 and 64 are the only variables this binding accepts; any other id returns false.
        if (40 == variableId) {
            setItem((EngineDialog) variable);
        } else if (64 == variableId) {
            setOldItem((EngineDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int position, View callerView) {
        // Both positions call EngineDialog.select with the current oldItem and item, read at tap
        // time rather than at bind time.
        switch (position) {
            case 1: {

                EngineDialog itemVar = this.item;

                EngineDialog.select(this.oldItem, itemVar);
                return;
            }
            case 2: {

                EngineDialog itemVar = this.item;

                EngineDialog.select(this.oldItem, itemVar);
                return;
            }
        }
    }

    @Override
    public void setItem(@Nullable EngineDialog item) {
        // Registering first moves property-change callbacks from the previous item to the new one,
        // so later edits to the new object set dirty bits through onChangeItem.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setOldItem(@Nullable EngineDialog oldItem) {
        updateRegistration(1, oldItem);
        this.oldItem = oldItem;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EngineDialog item;
        String titleViewEngineGetDisplayNameItemOldItemViewGetContext = null;
        boolean itemChecked = false;
        float rootLayoutAndroidBaselineAlphaEnabledFloat10Float06 = 0;
        String titleView2ItemTitle = null;
        item = this.item;
        boolean itemEnabled = false;
        EngineManager.Engine itemEngine = null;
        // 0x7d is every bit except 2, so a change to oldItem alone computes nothing. Example: a
        // property change with id 36 sets bit 8, and 8 & 0x49 is nonzero, so only the checked
        // state is read and applied.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                if (item != null) {
                    itemEngine = item.engine;
                }
                // The display name needs a Context, which is taken from the root view. It stays
                // null when item or its engine is null, and that clears the title text.
                if (itemEngine != null) {
                    titleViewEngineGetDisplayNameItemOldItemViewGetContext = itemEngine.getDisplayName(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (item != null) {
                    itemChecked = item.checked;
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (item != null) {
                    titleView2ItemTitle = item.title;
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (item != null) {
                    itemEnabled = item.enabled;
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (itemEnabled) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Disabled rows are drawn at 60% opacity, and a null item counts as disabled.
                rootLayoutAndroidBaselineAlphaEnabledFloat10Float06 = itemEnabled ? 1 : 0.6f;
            }
        }
        if ((dirtyFlags & 0x40) != 0) {
            this.radioButton.setOnClickListener(this.unselectClickListener);
            this.rootLayout.setOnClickListener(this.selectClickListener);
        }
        if ((dirtyFlags & 0x49) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, itemChecked);
        }
        if ((dirtyFlags & 0x45) != 0) {
            // setAlpha exists only from API level 11, so older builds skip it.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.rootLayout.setAlpha(rootLayoutAndroidBaselineAlphaEnabledFloat10Float06);
            }
        }
        if ((dirtyFlags & 0x61) != 0) {
            TextViewBindingAdapter.setText(this.titleView2, titleView2ItemTitle);
        }
        if ((dirtyFlags & 0x51) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleViewEngineGetDisplayNameItemOldItemViewGetContext);
        }
    }
}
