/*
 * Fills the floating-button slot with a plain Space view: it accepts the same three variables as
 * FabBinding but passes a null fab and binds nothing to any view. Setters only store the
 * reference, and executeBindings just clears the dirty bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.MainPresenter;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public class SpaceBinding extends FabBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDES;
    @Nullable
    private static final SparseIntArray EMPTY_IDS;
    @NonNull
    private final Space spacer;
    /**
     * The bit map differs from FabBinding: 1 itemInfo, 2 itemIcon, 4 item, 8 full invalidation. No
     * bit is ever read, only cleared.
     */
    private long dirtyFlags;

    public SpaceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view only: the Space at index 0, which is also the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, EMPTY_INCLUDES, EMPTY_IDS));
    }

    private SpaceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, 0 itemInfo, 1 itemIcon and 2 item, in the order onFieldChange
        // switches on; fab is null here.
        super(bindingComponent, root, 3, null);
        dirtyFlags = -1L;
        spacer = (Space) bindings[0];
        spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onItemIconChanged(MainPresenter object, int fieldId) {
        boolean property = false;
        // Only the any-property notification (field id 0) sets a bit; every other property id
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            property = true;
        }
        return property;
    }

    private boolean onItemInfoChanged(ThemeViewModel object, int fieldId) {
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            property = true;
        }
        return property;
    }

    private boolean onItemChanged(ViewMetrics object, int fieldId) {
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            property = true;
        }
        return property;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings stays true until the next executeBindings clears this bit.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean returnVal = false;
        switch (localFieldId) {
            case 0:
                returnVal = onItemInfoChanged((ThemeViewModel) object, fieldId);
                break;
            case 1:
                returnVal = onItemIconChanged((MainPresenter) object, fieldId);
                break;
            case 2:
                returnVal = onItemChanged((ViewMetrics) object, fieldId);
                break;
        }
        return returnVal;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        // The ids match FabBinding: 77 itemInfo, 12 itemIcon and 86 item.
        if (77 == variableId) {
            setItemInfo((ThemeViewModel) object);
        } else if (12 == variableId) {
            setItemIcon((MainPresenter) object);
        } else if (86 == variableId) {
            setItem((ViewMetrics) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemIcon(@Nullable MainPresenter newSelectedInt) {
        // Unlike in FabBinding, these setters do not register the object, set a dirty bit or
        // request a rebind, so a new value changes no flag.
        this.itemIcon = newSelectedInt;
    }

    @Override
    public void setItemInfo(@Nullable ThemeViewModel newSelectedInt) {
        this.itemInfo = newSelectedInt;
    }

    @Override
    public void setItem(@Nullable ViewMetrics newSelectedInt) {
        this.item = newSelectedInt;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on the variables, so the pass only resets the flags.
            dirtyFlags = 0;
        }
    }

    static {
        EMPTY_INCLUDES = null;
        EMPTY_IDS = null;
    }
}
