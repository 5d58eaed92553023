/*
 * Binds a row of four included shortcut item layouts from a label array and two ItemListHolder
 * callbacks. Setters store into fields of QuadTabBinding and set a dirty bit. executeBindings
 * pushes titles, enabled flags, fixed positions and the callbacks down to each child, then runs
 * each child's own binding pass. Child bindings are contained in this one, so their rebind
 * requests and pending state roll up here, and the number of labels decides how many tabs are
 * enabled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui2.ItemListHolder;

public class ShortcutListBinding extends QuadTabBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        // Five slots: the root layout at 0 and four copies of the same item layout at 1–4, which
        // the constructor casts to the four tabs.
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(
                0,
                new String[] {"view_app_shortcut_item", "view_app_shortcut_item", "view_app_shortcut_item", "view_app_shortcut_item"},
                new int[] {1, 2, 3, 4},
                new int[] {2131493028, 2131493028, 2131493028, 2131493028});
        // No extra view ids are needed, because every bound view is either the root or an include.
        viewIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bits follow the mapping at the end; the value is -1 until the constructor's invalidateAll
     * sets 0x80.
     */
    private long dirtyFlags = -1L;
    public ShortcutListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private boolean onChangeItem2(ShortcutItemBinding item, int fieldId) {
        // A change reported by an item sets its bit, which keeps hasPendingBindings true until the
        // next pass. The child's views are refreshed by executeBindingsOn at the end of that pass.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItem0(ShortcutItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItem1(ShortcutItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItem3(ShortcutItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x80L;
        }
        // Invalidating the children as well makes the next pass refresh their views, not only the
        // values pushed into them.
        this.firstTab.invalidateAll();
        this.secondTab.invalidateAll();
        this.thirdTab.invalidateAll();
        this.fourthTab.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first, and any child with pending work also counts, since this
            // binding's pass runs the children's bindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.firstTab.hasPendingBindings()) {
            return true;
        }
        if (this.secondTab.hasPendingBindings()) {
            return true;
        }
        if (this.thirdTab.hasPendingBindings()) {
            return true;
        }
        if (this.fourthTab.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int arg2) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem0((ShortcutItemBinding) object, arg2);
            case 1 :
                return onChangeItem1((ShortcutItemBinding) object, arg2);
            case 2 :
                return onChangeItem2((ShortcutItemBinding) object, arg2);
            case 3 :
                return onChangeItem3((ShortcutItemBinding) object, arg2);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (79 == variableId) {
            setLabels((String[]) variable);
        } else if (54 == variableId) {
            setSecondaryCallback((ItemListHolder) variable);
        } else if (57 == variableId) {
            setPrimaryCallback((ItemListHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLabels(@Nullable String[] labels) {
        this.labels = labels;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(79);
        super.requestRebind();
    }
    public void setSecondaryCallback(@Nullable ItemListHolder secondaryCallback) {
        // The secondary callback is stored in firstItems and later becomes every tab's click
        // listener.
        this.firstItems = secondaryCallback;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setPrimaryCallback(@Nullable ItemListHolder primaryCallback) {
        // The primary callback is stored in secondItems and later becomes every tab's long-click
        // listener.
        this.secondItems = primaryCallback;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemListHolder secondaryCallback = this.firstItems;
        boolean firstTabEnabled = false;
        String firstTabTitle = null;
        ItemListHolder primaryCallback = this.secondItems;
        String secondTabTitle = null;
        String[] labels = this.labels;
        boolean fourthTabEnabled = false;
        String fourthTabTitle = null;
        String thirdTabTitle = null;
        boolean secondTabEnabled = false;
        boolean thirdTabEnabled = false;
        int labelsLength = 0;

        // Mask 0x90 covers labels and full invalidation; titles come from getFromArray, which
        // gives null for an index past the end.
        if ((dirtyFlags & 0x90L) != 0) {
                if (labels != null) {
                    firstTabTitle = ViewDataBinding.getFromArray(labels, 0);
                    fourthTabTitle = ViewDataBinding.getFromArray(labels, 3);
                }
                if (labels != null) {
                    // labelsLength stays 0 for null labels, so every tab ends up disabled with a
                    // null title.
                    labelsLength = labels.length;
                }
                if (labels != null) {
                    secondTabTitle = ViewDataBinding.getFromArray(labels, 1);
                }
                if (labels != null) {
                    thirdTabTitle = ViewDataBinding.getFromArray(labels, 2);
                }

            // a tab is shown only when a label exists for it
            firstTabEnabled = labelsLength > 0;
            fourthTabEnabled = labelsLength > 3;
            secondTabEnabled = labelsLength > 1;
            thirdTabEnabled = labelsLength > 2;
        }

        if ((dirtyFlags & 0x90L) != 0) {
            // Example: labels {"A","B"} has length 2, so the first two tabs are enabled with
            // titles A and B and the last two are disabled with null titles. Labels beyond the
            // fourth are ignored.
            this.firstTab.setEnabled(firstTabEnabled);
            this.firstTab.setTitle(firstTabTitle);
            this.secondTab.setEnabled(secondTabEnabled);
            this.secondTab.setTitle(secondTabTitle);
            this.thirdTab.setEnabled(thirdTabEnabled);
            this.thirdTab.setTitle(thirdTabTitle);
            this.fourthTab.setEnabled(fourthTabEnabled);
            this.fourthTab.setTitle(fourthTabTitle);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Positions are constant, so they are pushed only on full invalidation; they tell a
            // shared callback which tab fired.
            this.firstTab.setPosition(0);
            this.secondTab.setPosition(1);
            this.thirdTab.setPosition(2);
            this.fourthTab.setPosition(3);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // One click callback is shared by all four tabs; mask 0xc0 means secondaryCallback
            // changed or a full invalidation.
            this.firstTab.setClickListener(secondaryCallback);
            this.secondTab.setClickListener(secondaryCallback);
            this.thirdTab.setClickListener(secondaryCallback);
            this.fourthTab.setClickListener(secondaryCallback);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // Mask 0xa0 means primaryCallback changed or a full invalidation.
            this.firstTab.setLongClickListener(primaryCallback);
            this.secondTab.setLongClickListener(primaryCallback);
            this.thirdTab.setLongClickListener(primaryCallback);
            this.fourthTab.setLongClickListener(primaryCallback);
        }
        // The children run last, after receiving their new values, so those values reach their
        // views in this same pass.
        ViewDataBinding.executeBindingsOn(this.firstTab);
        ViewDataBinding.executeBindingsOn(this.secondTab);
        ViewDataBinding.executeBindingsOn(this.thirdTab);
        ViewDataBinding.executeBindingsOn(this.fourthTab);
    }

    private ShortcutListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots, one per item binding, match the four cases in onFieldChange.
        super(bindingComponent, root, 4, (ShortcutItemBinding) bindings[1], (ShortcutItemBinding) bindings[2],
                (ShortcutItemBinding) bindings[3], (ShortcutItemBinding) bindings[4]);
        // Containing each child routes its rebind requests to this binding, so the children are
        // executed from this executeBindings instead of on their own.
        setContainedBinding(this.firstTab);
        setContainedBinding(this.secondTab);
        setContainedBinding(this.thirdTab);
        setContainedBinding(this.fourthTab);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /* flag mapping
        flag 0 (0x1L): firstTab
        flag 1 (0x2L): secondTab
        flag 2 (0x4L): thirdTab
        flag 3 (0x8L): fourthTab
        flag 4 (0x10L): labels
        flag 5 (0x20L): primaryCallback
        flag 6 (0x40L): secondaryCallback
        flag 7 (0x80L): null
    flag mapping end*/
}
