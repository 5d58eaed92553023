/*
 * Drives the pager, tab layout and tab container from five inputs: window insets through
 * ViewMetrics, a theme color, a collapse progress, an expanded flag from MainPageController, and a
 * locked flag. Setters and observer callbacks set bits in mDirtyFlags. executeBindings takes and
 * clears those bits and runs only the blocks whose masks they hit. As progress goes from 0 to 1,
 * the container's top padding shrinks from the top inset to 4dp and its two top corner radii grow
 * from 0 to 16dp. Whenever locked is set or the controller reports expanded, the pager is locked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.ShapeBindings;
import app.main.MainPageController;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util2.DimensionUtil;
import bindings.ViewBindings;

import com.mirotra.icebox.uiComponent.view.LockableViewPager2;
import com.mirotra.icebox.uiComponent.view.theme.ClickableTabLayout;

public class PagerTabsBindingImpl extends PagerTabsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 tabModel, 0x2 tabItem, 0x4 insets object, 0x8 tabLayoutStyle, 0x10 pagerOptions,
     * 0x20 locked, 0x40 tabItem field 6, 0x80 insets field 82, 0x100 style field 73, 0x200
     * pagerOptions field 33, 0x400 full rebind.
     */
    private long mDirtyFlags = -1L;

    public PagerTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The layout has several top-level views, so mapBindings scans all roots for 3 bound
        // views. Indexes 2, 1 and 0 then become the pager, tab layout and container.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private PagerTabsBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slots 0 to 4 are tabModel, tabItem, tabModel.insets, tabLayoutStyle and pagerOptions.
        // locked is a primitive and has no slot.
        super(bindingComponent, roots[0], 5
            , (LockableViewPager2) bindings[2]
            , (ClickableTabLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        this.pager.setTag(null);
        this.tabLayout.setTag(null);
        this.tabContainer.setTag(null);
        // Tags every root, so the binding can be looked up from any of them.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 appears in every mask used in executeBindings (0x58d, 0x54a, 0x5cf and
                // 0x630), so one full pass sets every view property.
                mDirtyFlags = 0x400L;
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
        // Id 22 unboxes its argument, so a null there fails. Unmatched ids return false and change
        // nothing.
        if (86 == variableId) {
            setTabModel((ViewMetrics) variable);
        }
        else if (22 == variableId) {
            setLocked((Boolean) variable);
        }
        else if (77 == variableId) {
            setTabItem((ThemeViewModel) variable);
        }
        else if (71 == variableId) {
            setTabLayoutStyle((ProgressViewModel) variable);
        }
        else if (69 == variableId) {
            setPagerOptions((MainPageController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTabModel(@Nullable ViewMetrics TabModel) {
        // Moves slot 0's observer to the new model. The insets in slot 2 are re-registered only
        // during the next executeBindings.
        updateRegistration(0, TabModel);
        this.mTabModel = TabModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    @Override
    public void setLocked(boolean Locked) {
        // locked has no registration, so its changes arrive only through this setter. Its bit 0x20
        // feeds only the lock mask 0x630.
        this.mLocked = Locked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setTabItem(@Nullable ThemeViewModel TabItem) {
        updateRegistration(1, TabItem);
        this.mTabItem = TabItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Override
    public void setTabLayoutStyle(@Nullable ProgressViewModel TabLayoutStyle) {
        updateRegistration(3, TabLayoutStyle);
        this.mTabLayoutStyle = TabLayoutStyle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setPagerOptions(@Nullable MainPageController PagerOptions) {
        updateRegistration(4, PagerOptions);
        this.mPagerOptions = PagerOptions;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler marks bits for its slot; returning true asks the base class to schedule
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onTabModelChanged((ViewMetrics) object, fieldId);
            case 1 :
                return onTabItemChanged((ThemeViewModel) object, fieldId);
            case 2 :
                return onTabInfoChanged((ViewMetrics.InsetsState) object, fieldId);
            case 3 :
                return onTabLayoutStyleChanged((ProgressViewModel) object, fieldId);
            case 4 :
                return onPagerOptionsChanged((MainPageController) object, fieldId);
        }
        return false;
    }
    private boolean onTabModelChanged(ViewMetrics TabModel, int fieldId) {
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
    private boolean onTabItemChanged(ThemeViewModel TabItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onTabLayoutStyleChanged(ProgressViewModel TabLayoutStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onPagerOptionsChanged(MainPageController PagerOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means changes posted during this pass
            // start a new pass rather than being dropped.
            mDirtyFlags = 0;
        }
        ViewMetrics tabModel = this.mTabModel;
        boolean locked = this.mLocked;
        ThemeViewModel tabItem = this.mTabItem;
        ProgressViewModel tabLayoutStyle = this.mTabLayoutStyle;
        MainPageController pagerOptions = this.mPagerOptions;
        float tabModelPaddingTopOffset = 0.0f;
        float borderSize = 0.0f;
        float tabModelPaddingTopLocalInfoTopOffset = 0.0f;
        int tabItemTextColor = 0;
        boolean pagerOptionsExpandedLocal = false;
        boolean localLockLocal = false;
        boolean localLock = false;

        // 0x58d = 0x400 | 0x100 | 0x80 | 0x8 | 0x4 | 0x1. The progress bits are included because
        // the final padding mixes the top inset with progress.
        if ((dirtyFlags & 0x58dL) != 0) {
                ViewMetrics.InsetsState localInfo = null;
                if (tabModel != null) {
                    // read tabModel.insets
                    localInfo = tabModel.insets;
                }
                // Points slot 2 at the insets the model currently holds. If the model or its
                // insets is null, top stays 0.
                updateRegistration(2, localInfo);

                float localInfoTop = 0.0f;
                if (localInfo != null) {
                    // read localInfo.top
                    localInfoTop = localInfo.top;
                }

                // read localInfo.top - dpToPx(4)
                tabModelPaddingTopLocalInfoTopOffset = localInfoTop - DimensionUtil.dpToPx(getRoot().getContext(), 4);
        }
        // 0x54a = 0x400 | 0x100 | 0x40 | 0x8 | 0x2. With a null tabItem the color stays 0.
        if ((dirtyFlags & 0x54aL) != 0 && tabItem != null) {
                tabItemTextColor = tabItem.getTextColor();
        }
        // 0x5cf is the union of the padding and shape masks, so progress is read once for either.
        // A null style counts as progress 0.
        if ((dirtyFlags & 0x5cfL) != 0) {
                float progress = 0.0f;
                if (tabLayoutStyle != null) {
                    // read tabLayoutStyle.progress
                    progress = tabLayoutStyle.progress;
                }
                // Worked example: if dpToPx(4) returns 8 and top is 60, progress 0 gives 52 + 8 =
                // 60, 0.5 gives 26 + 8 = 34, and 1 gives 8. If top is below 8, the middle term is
                // negative and the padding rises toward 8 instead.
                if ((dirtyFlags & 0x58dL) != 0) {
                    // read (1.0F - tabLayoutStyle.progress) * (localInfo.top - dpToPx(4)) + dpToPx(4)
                    tabModelPaddingTopOffset = (1.0F - progress) * tabModelPaddingTopLocalInfoTopOffset + DimensionUtil.dpToPx(getRoot().getContext(), 4);
                }
                // At progress 0 the radius is 0, and at progress 1 it equals dpToPx(16).
                if ((dirtyFlags & 0x54aL) != 0) {
                    // read tabLayoutStyle.progress * dpToPx(16)
                    borderSize = progress * DimensionUtil.dpToPx(getRoot().getContext(), 16);
                }
        }
        // 0x630 = 0x400 | 0x200 | 0x20 | 0x10: a full rebind, expanded changed, locked set, or
        // controller replaced. A null controller counts as not expanded.
        if ((dirtyFlags & 0x630L) != 0) {
                if (pagerOptions != null) {
                    // read pagerOptions.expanded
                    pagerOptionsExpandedLocal = pagerOptions.expanded;
                }
            if((dirtyFlags & 0x630L) != 0) {
                if(pagerOptionsExpandedLocal) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // Example: locked false and expanded true gives localLock true, so the pager is locked and
        // the tab layout gets a false visibility flag.
        if ((dirtyFlags & 0x630L) != 0) {
                // read locked || pagerOptions.expanded
                localLock = locked || pagerOptionsExpandedLocal;
                // the tabs are only shown while the pager is unlocked
                localLockLocal = !localLock;
        }
        if ((dirtyFlags & 0x630L) != 0) {
            this.pager.setLock(localLock);
            ViewBindings.setVisible(this.tabLayout, localLockLocal);
        }
        if ((dirtyFlags & 0x58dL) != 0) {
            // Written only in passes where the padding was computed, never from the 0.0 default.
            ViewBindingAdapter.setPaddingTop(this.tabContainer, tabModelPaddingTopOffset);
        }
        if ((dirtyFlags & 0x54aL) != 0) {
            // The radius goes to the first two corner arguments and 0 to the last two. The theme
            // color is passed in the same call, so shape and color are reapplied together whenever
            // either changes.
            ShapeBindings.applyCornerRadii(this.tabContainer, borderSize, borderSize, 0.0F, 0.0F, tabItemTextColor);
        }
    }
}
