/*
 * Passes a theme and a metrics model down to an included child binding, baseMenu, which sits
 * inside a coordinator root. Setters register the value, set a dirty bit and request a rebind.
 * executeBindings hands the changed values to the child's setItem and setItemInfo and then runs
 * the child's bindings in the same pass. Invalidation is forwarded to the child, and a child with
 * pending bindings also counts as pending here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public class BottomSheetMenuBinding extends MenuBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    static {
        // The table is sized to the same 2 slots that mapBindings uses; the view at index 0 holds
        // one include, whose binding lands in slot 1 and uses the given layout id.
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"bottom_sheet_base_menu"}, new int[]{1}, new int[]{2131492916});
    }

    @NonNull
    private final CoordinatorLayout coordinator;
    /**
     * Starts at -1 so everything reads as dirty until invalidateAll in the constructor sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private BottomSheetMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observable slots are 0 theme, 1 included binding and 2 model; bindings[1] is the
        // child binding built for the include.
        super(bindingComponent, root, 3, (ItemBaseBinding2) bindings[1]);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        // Registers the child as contained by this binding, so rebind requests are coordinated
        // through this binding.
        setContainedBinding(this.baseMenu);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Slot 1: a change of the whole child binding sets bit 2.
     */
    private boolean onInfoChanged(ItemBaseBinding2 baseMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0: a change of the whole theme sets bit 1, the same bit as setInfo.
     */
    private boolean onInfoFlagChanged(ThemeViewModel info, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2: a change of the whole model sets bit 4, the same bit as setModel; other field ids
     * are ignored.
     */
    private boolean onModelChanged(ViewMetrics metrics, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (baseMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls in both masks, 9 and 12, so the next pass pushes the theme and the model
            // to the child, which is invalidated as well.
            mDirtyFlags = 0x8L;
        }
        baseMenu.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateRegistration calls in setInfo (0) and setModel (2).
        switch (localFieldId) {
            case 0:
                return onInfoFlagChanged((ThemeViewModel) object, fieldId);
            case 1:
                return onInfoChanged((ItemBaseBinding2) object, fieldId);
            case 2:
                return onModelChanged((ViewMetrics) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Handles variable ids 77 (theme) and 86 (model); any other id returns false.
        if (77 == variableId) {
            setInfo((ThemeViewModel) variable);
        } else if (86 != variableId) {
            return false;
        } else {
            setModel((ViewMetrics) variable);
        }
        return true;
    }

    public void setInfo(@Nullable ThemeViewModel info) {
        updateRegistration(0, info);
        this.info = info;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    public void setModel(@Nullable ViewMetrics model2) {
        updateRegistration(2, model2);
        this.model = model2;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ThemeViewModel theInfo = this.info;
        ViewMetrics model2 = this.model;
        // Mask 9 means a new theme (1) or full invalidation (8); mask 12 means a new model (4) or
        // full invalidation.
        long dirtySet = dirtyFlags & 9;
        if ((dirtyFlags & 12) != 0) {
            this.baseMenu.setItem(model2);
        }
        if (dirtySet != 0) {
            this.baseMenu.setItemInfo(theInfo);
        }
        // Runs the child's pending bindings in this same pass so its views reflect the values just
        // set.
        ViewDataBinding.executeBindingsOn(this.baseMenu);
    }
}
