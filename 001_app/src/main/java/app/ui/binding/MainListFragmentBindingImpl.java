/*
 * Keeps a MainListFragmentView in step with three inputs: a ViewMetrics model, a ThemeViewModel
 * and a tab index. Setters and observer callbacks only record what changed as bits in mDirtyFlags
 * and then ask for a rebind. executeBindings later takes those bits, clears them, and pushes only
 * the affected values to the view: the tab id from the index, a background built from the theme's
 * text color, and bottom padding from the model's insets. The insets object is observed in its own
 * slot, so replacing or editing it also reaches the padding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util2.DimensionUtil;

import com.mirotra.icebox.uiComponent.view.fragmentView.MainListFragmentView;

public class MainListFragmentBindingImpl extends MainListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x40, the
     * full-rebind bit. The other bits are 0x1 model, 0x2 info, 0x4 insets object, 0x8 index, 0x10
     * info field 6 and 0x20 insets field 8.
     */
    private long mDirtyFlags = -1L;

    public MainListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MainListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local slots: 0 for the model, 1 for the theme and 2 for
        // model.insets, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (MainListFragmentView) bindings[0]
            );
        this.fragmentView.setTag(null);
        setRootTag(root);
        // This first invalidation makes the first pass set every view property, not just the ones
        // a setter has touched.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier partial bits are replaced. 0x40 falls
                // inside every mask tested in executeBindings, so all three view properties are
                // recomputed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flags, including right after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unmatched id leaves the binding unchanged and returns false. Passing null for id 75
        // fails when the Integer is unboxed for setIndex.
        if (86 == variableId) {
            setModel((ViewMetrics) variable);
        }
        else if (77 == variableId) {
            setInfo((ThemeViewModel) variable);
        }
        else if (75 == variableId) {
            setIndex((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ViewMetrics Model) {
        // Moves the observer for slot 0 to the new model, so changes on the old model no longer
        // mark this binding dirty.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    @Override
    public void setInfo(@Nullable ThemeViewModel Info) {
        updateRegistration(1, Info);
        this.info = Info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Override
    public void setIndex(int Index) {
        // The index is a plain int with no observer registration, so it changes only through this
        // setter.
        this.index = Index;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Receives notifications from the three registered observables. Returning true tells the
        // base class a rebind is needed; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onTabModelChanged((ViewMetrics) object, fieldId);
            case 1 :
                return onTabItemChanged((ThemeViewModel) object, fieldId);
            case 2 :
                return onTabInfoChanged((ViewMetrics.InsetsState) object, fieldId);
        }
        return false;
    }
    private boolean onTabModelChanged(ViewMetrics Model, int fieldId) {
        // Field 0 means the whole model reported a change and is treated like calling setModel
        // again. Field 30 maps to the insets bit 0x4, so the insets object is re-read and
        // re-registered.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTabItemChanged(ThemeViewModel Info, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onTabInfoChanged(ViewMetrics.InsetsState localInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change that arrives while views are
            // updated sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewMetrics model = this.model;
        ThemeViewModel info = this.info;
        int index = this.index;
        float offsetToDp = 0.0f;
        int infoTextColor = 0;

        // 0x65 = 0x40 | 0x20 | 0x4 | 0x1: a full rebind, insets field 8, insets replaced, or model
        // replaced. Example: setModel alone gives 0x1, and 0x1 & 0x65 is nonzero, so the padding
        // is recomputed.
        if ((dirtyFlags & 0x65L) != 0) {
                ViewMetrics.InsetsState localInfo = null;
                if (model != null) {
                    // read model.insets
                    localInfo = model.insets;
                }
                // Re-registers slot 2 each time this block runs, so the observer follows whichever
                // insets object the model holds now. With a null model or null insets, bottom
                // stays 0 and only the 64dp term remains.
                updateRegistration(2, localInfo);

                if (localInfo != null) {
                    // read model.insets.bottom
                    offsetToDp = localInfo.bottom;
                }

                // bottom inset plus 64dp
                offsetToDp += DimensionUtil.dpToPx(getRoot().getContext(), 64);
        }
        // 0x52 = 0x40 | 0x10 | 0x2. With a null theme the color stays 0, and the background is
        // still built from that 0.
        if ((dirtyFlags & 0x52L) != 0 && info != null) {
                infoTextColor = info.getTextColor();
        }
        // 0x48 = 0x40 | 0x8, so only a full rebind or setIndex pushes the tab id.
        if ((dirtyFlags & 0x48L) != 0) {
            this.fragmentView.setTabId(index);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            ViewBindingAdapter.setBackground(this.fragmentView, Converters.convertColorToDrawable(infoTextColor));
        }
        if ((dirtyFlags & 0x65L) != 0) {
            // Uses the same mask as the computation above, so the padding is written only in
            // passes where offsetToDp was actually computed, never from its 0 default.
            ViewBindingAdapter.setPaddingBottom(this.fragmentView, offsetToDp);
        }
    }
}
