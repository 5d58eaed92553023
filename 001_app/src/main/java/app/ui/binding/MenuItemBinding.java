/*
 * Binds a layout to a metrics model so that the root layout's bottom padding tracks the model's
 * bottom inset. Eight child views are found by id and passed to the MenuBinding constructor. Only
 * the model and its insets object are observed, and executeBindings re-registers the insets on
 * each pass. The theme is only stored, while the model follows the usual cycle: its setter and
 * callbacks OR bits under the lock, and executeBindings takes and clears them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.base.view.IconImageView;

public class MenuItemBinding extends MenuBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps eight view ids to binding slots 2 to 9; slots 0 and 1 are tagged views, and the
        // constructor clears their tags.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296636, 2);
        VIEW_IDS.put(2131296628, 3);
        VIEW_IDS.put(2131296627, 4);
        VIEW_IDS.put(2131296629, 5);
        VIEW_IDS.put(2131296635, 6);
        VIEW_IDS.put(2131296634, 7);
        VIEW_IDS.put(2131296633, 8);
        VIEW_IDS.put(2131296632, 9);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public MenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private MenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observable slots are 0 model, 1 theme and 2 insets.
        super(bindingComponent, root, 3, (Button) bindings[4], (Button) bindings[3], (Button) bindings[5], (RelativeLayout) bindings[0], (IconImageView) bindings[9], (IconImageView) bindings[8], (IconImageView) bindings[7], (ImageView) bindings[6], (TextView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Slot 1: a change of the whole theme sets bit 2, which lies outside mask 29, so no view
     * changes.
     */
    private boolean onInfoChanged(ThemeViewModel info, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0: a change of the whole model sets 1 and field id 30 sets 4; both fall in mask 29 and
     * recompute the padding.
     */
    private boolean onModelChanged(ViewMetrics metrics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2: a change of the whole insets object sets 4 and field id 8 sets 8; both also fall in
     * mask 29.
     */
    private boolean onDetailChanged(ViewMetrics.InsetsState insetsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of mask 29, so a full invalidation reapplies the padding.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((ViewMetrics) object, fieldId);
            case 1:
                return onInfoChanged((ThemeViewModel) object, fieldId);
            case 2:
                return onDetailChanged((ViewMetrics.InsetsState) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Handles variable ids 86 (model) and 77 (theme); any other id returns false.
        if (86 == variableId) {
            setModel((ViewMetrics) variable);
        } else if (77 != variableId) {
            return false;
        } else {
            setInfo((ThemeViewModel) variable);
        }
        return true;
    }

    public void setInfo(@Nullable ThemeViewModel info) {
        // Only assigns state: no listener, dirty bit or rebind request follows, and
        // executeBindings here does not read it.
        this.state = info;
    }

    public void setModel(@Nullable ViewMetrics model) {
        // Registers the model in slot 0 before storing it in viewModel, then sets bit 1 so the
        // padding is recomputed.
        updateRegistration(0, model);
        this.viewModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        float bottomInset = 0.0f;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ViewMetrics model = this.viewModel;
        // 29 = 16 + 8 + 4 + 1, covering invalidation, insets field 8, replaced insets or model
        // field 30, and a new model. For example, insets.bottom of 48 sets a bottom padding of 48,
        // and a null model or null insets gives 0.
        long dirtySet = dirtyFlags & 29;
        if (dirtySet != 0) {
            ViewMetrics.InsetsState insets = null;
            if (model != null) {
                insets = model.insets;
            }
            // Re-registering moves the slot 2 listener to the current insets, or clears it when
            // there are none.
            updateRegistration(2, insets);
            if (insets != null) {
                bottomInset = insets.bottom;
            }
        }
        if (dirtySet != 0) {
            ViewBindingAdapter.setPaddingBottom(this.rootLayout, bottomInset);
        }
    }
}
