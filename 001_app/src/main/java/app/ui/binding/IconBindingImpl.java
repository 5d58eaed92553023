/*
 * Sets the background of a single ImageView root so that it follows a ThemeViewModel. The color is
 * a low-alpha form of the primary text color derived from the state's surface color. setState
 * registers the state as observable field 1, so the changes it reports raise dirty bits through
 * onFieldChange, and executeBindings recomputes the color when any state-related bit is set. The
 * ViewMetrics variable is stored, but executeBindings does not read it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;

public class IconBindingImpl extends PanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final ImageView iconView;

    public IconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludedLayouts, sViewsWithIds));
    }
    private IconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable field slots, 0 for the ViewMetrics and 1 for the ThemeViewModel, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            );
        this.iconView = (ImageView) bindings[0];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside the 0xe mask tested in executeBindings, so the first pass sets a
                // background even when the state is null.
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
        if (86 == variableId) {
            // Ids 86 and 77 go to the setters; any other id returns false.
            setViewModel((ViewMetrics) variable);
        }
        else if (77 == variableId) {
            setState((ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ViewMetrics ViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.viewModel = ViewModel;
    }
    @Override
    public void setState(@Nullable ThemeViewModel State) {
        // Registers the new state as observable field 1, so that its later property-change
        // notifications reach onStateChanged.
        updateRegistration(1, State);
        this.state = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ThemeViewModel state = this.state;
        // 0xe covers state replaced (0x2), surfaceColor changed (0x4) and invalidate all (0x8); a
        // lone 0x1 from a ViewMetrics change leaves the background untouched.
        long stateDirtyFlags = dirtyFlags & 0xeL;
        int backgroundColor = 0;

        if (stateDirtyFlags != 0) {
            // A null state passes a surface color of 0 on to the text-color lookup; the derived
            // color is computed in either case.
            if (state != null) {
                backgroundColor = state.getSurfaceColor();
            }
            // text color for the surface, with a low alpha
            backgroundColor = ColorUtils.withAlphaByte(ColorUtils.getPrimaryTextColor(getRoot().getContext(), backgroundColor), 34);
        }
        if (stateDirtyFlags != 0) {
            // The int color is wrapped in a drawable because the background setter takes a
            // Drawable.
            ViewBindingAdapter.setBackground(this.iconView, Converters.convertColorToDrawable(backgroundColor));
        }
    }
    // dirty flag: 0x1 viewModel, 0x2 state, 0x4 state.surfaceColor, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

        private boolean onStateChanged(ThemeViewModel object, int fieldId) {
            // Field id 0 means the state as a whole changed and sets 0x2, as setState does; id 80
            // sets only 0x4. Both bits fall in the 0xe mask, so both lead to a recomputed
            // background. Other ids return false.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            else if (fieldId == 80) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            return false;
        }
    @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // The slot numbers match the indexes given to updateRegistration.
            switch (localFieldId) {
                case 0 :
                    return onViewModelChanged((ViewMetrics) object, fieldId);
                case 1 :
                    return onStateChanged((ThemeViewModel) object, fieldId);
            }
            return false;
        }
        private boolean onViewModelChanged(ViewMetrics object, int fieldId) {
            // A ViewMetrics change sets 0x1, which the 0xe mask in executeBindings ignores.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
}
