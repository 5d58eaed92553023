/*
 * Binds five values onto one Toolbar, which is also the layout root: the title, subtitle, logo, a
 * visibility flag and the navigation click listener. Each setter stores its value, sets its own
 * dirty bit and requests a rebind. executeBindings swaps the flags to zero under the lock and
 * calls one toolbar method for each set bit. Bit 0x20 from invalidateAll matches every mask, so
 * the constructor's first pass pushes all five values, defaults included.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.ViewBindings;

public class ToolbarBindingImpl extends ToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public ToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludedLayouts, sViewsWithIds));
    }
    private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view is itself the toolbar, taken from slot 0 of a one-slot array.
        super(bindingComponent, root, 0
            , (Toolbar) bindings[0]
            );
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so all five toolbar properties
                // are written.
                mDirtyFlags = 0x20L;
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
        // Id 44 reaches setLogo, which only this class declares, so code holding the abstract
        // ToolbarBinding type can set the logo only through this method. For id 66 the value must
        // be a non-null Boolean, because the cast unboxes it.
        if (74 == variableId) {
            setSubtitle((CharSequence) variable);
        }
        else if (55 == variableId) {
            setNavigationClickListener((View.OnClickListener) variable);
        }
        else if (44 == variableId) {
            setLogo((Drawable) variable);
        }
        else if (78 == variableId) {
            setTitle((CharSequence) variable);
        }
        else if (66 == variableId) {
            setActive((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigationClickListener(@Nullable View.OnClickListener NavigationClickListener) {
        this.navigationListener = NavigationClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The property id sent here is the same one that setVariable routes to this setter.
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setActive(boolean Active) {
        this.active = Active;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable CharSequence Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable CharSequence Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    /**
     * Follows the same pattern as the other setters, with bit 0x4 and property id 44.
     */
    public void setLogo(@Nullable Drawable Logo) {
        this.logo = Logo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step; bits set by setters after this point go
        // to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        CharSequence subtitle = this.subtitle;
        View.OnClickListener navigationClickListener = this.navigationListener;
        Drawable logo = this.logo;
        CharSequence title = this.title;
        boolean active = this.active;

        // Example: setTitle and then setActive(true) before a pass leave flags 0x18. 0x18 & 0x28
        // and 0x18 & 0x30 are nonzero, so the title and visibility are applied. 0x21, 0x24 and
        // 0x22 give zero, so the subtitle, logo and listener are left unchanged.
        if ((dirtyFlags & 0x28L) != 0) {
            this.toolbar.setTitle(title);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.toolbar.setSubtitle(subtitle);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.toolbar.setLogo(logo);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ViewBindings.bindVisible(this.toolbar, active);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.toolbar.setNavigationOnClickListener(navigationClickListener);
        }
    }
    // dirty flag: 0x1 subtitle, 0x2 navigation listener, 0x4 logo, 0x8 title, 0x10 active, 0x20 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

        /**
         * Returns false for every field, because the binding registers no observables.
         */
        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
}
