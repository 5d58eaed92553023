/*
 * Binds a toolbar and search header layout to six variables: a MainPresenter, a container
 * ViewGroup, a ProgressViewModel, a MainPageController, a ViewMetrics and a ThemeViewModel.
 * Setters and change callbacks from observed objects only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, derives colors, alphas, sizes,
 * translations and visibilities from the variables and the ViewMetrics animators, and writes each
 * result to a view only when its bit mask matches. Nine observable slots are tracked through
 * updateRegistration, and onFieldChange routes a change in each slot to a handler that maps its
 * property id to a dirty bit. Clicks from three views come back through onItemClick with a
 * position that picks a presenter or controller action.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.GestureBinding;
import app.binding.VisibilityBinding;
import app.binding2.ViewBindings;
import app.main.MainPageController;
import app.main.MainPresenter;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.ui3.PositionClickListener;
import app.util.ColorUtils;
import app.util2.DimensionUtil;
import app.util.StatusBarAppearance;
import bindings.ClickBindings;
import bindings.TabLayoutBindings;

import com.mirotra.icebox.uiComponent.view.OverflowMenu;
import com.mirotra.icebox.uiComponent.view.PersistentSearchView;
import com.mirotra.icebox.uiComponent.view.fragmentView.EditSwipeFragmentView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ItemClickListener so the three PositionClickListener callbacks made in the
 * constructor can call back into onItemClick with their fixed positions.
 */
public class SearchBindingImpl extends ToolbarBinding2 implements PositionClickListener.ItemClickListener {

    /**
     * Both stay null, so mapBindings is given no included layouts and no extra id-to-index table
     * when it fills the 12 view slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Click callbacks built once in the constructor and attached to views only in the full-rebind
     * setup block of executeBindings; each carries the position that onItemClick switches on.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Listener objects kept across rebinds; executeBindings creates each one on first need and
     * afterwards only points it at the current presenter.
     */
    private OverflowStateListener menuListenerCache;
    private OverflowItemClickListener overflowListenerCache;
    private ClickListenerImpl clickListenerCache;
    /**
     * Pending-work bits, guarded by synchronized(this). Bits 0x1 through 0x100000 mark a changed
     * variable or observed property, 0x200000 is the full-rebind bit that every mask in
     * executeBindings includes, and higher bits are set only on the local copy inside
     * executeBindings to record which branch a condition took. Starting at -1 makes every bit read
     * as pending until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Inflation entry point: mapBindings collects 12 views from root into an array, which the
     * private constructor casts into the view slots of ToolbarBinding2.
     */
    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 9 as the number of observable slots, matching the local field ids 0 through 8 used by
     * updateRegistration and onFieldChange. Each bindings index must match the view order
     * mapBindings produced, and the third view argument is passed as null.
     */
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9, (ImageButton) bindings[9], (RelativeLayout) bindings[5], null, (RelativeLayout) bindings[0], (EditSwipeFragmentView) bindings[11], (OverflowMenu) bindings[7], (PersistentSearchView) bindings[10], (ImageButton) bindings[3], (TextView) bindings[4], (OverflowMenu) bindings[8], (ImageButton) bindings[2], (View) bindings[1], (TabLayout) bindings[6]);
        // Each mapped view's tag is cleared once its slot is filled; setRootTag then records this
        // binding on the root view.
        this.backButton.setTag(null);
        this.searchBar.setTag(null);
        this.toolbar.setTag(null);
        this.tabSwipeView.setTag(null);
        this.overflowMenu.setTag(null);
        this.searchView.setTag(null);
        this.closeSearchButton.setTag(null);
        this.titleText.setTag(null);
        this.tabOverflowMenu.setTag(null);
        this.searchClearButton.setTag(null);
        this.shadow.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        // Listeners
        this.mCallback2 = new PositionClickListener(this, 2);
        this.mCallback3 = new PositionClickListener(this, 3);
        this.mCallback1 = new PositionClickListener(this, 1);
        // invalidateAll sets only the 0x200000 bit, which every mask in executeBindings contains,
        // so the first pass computes every value and also runs the one-time setup block.
        invalidateAll();
    }

    /**
     * Handles slot 1, the presenter. Property id 0 means the whole object changed and sets 0x2,
     * the same bit setToolbarState sets. Id 76 sets 0x400, which only the tab-listener mask
     * 0x200402 reads, and id 10 sets 0x800, which only the dot-color mask 0x200802 reads. Any
     * other id returns false, so no rebind is scheduled for it.
     */
    private boolean onChangePresenter(MainPresenter presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 2L;
            }
            return true;
        }
        if (fieldId == 76) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 1024L;
            }
            return true;
        }
        if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 5, the MainPageController. Id 0 sets 0x20. Id 33 sets 0x8000, which sits in the
     * expanded-visibility mask 0x208020 and the toolbar-color mask 0x2680a0, so a change in the
     * expanded state redraws both.
     */
    private boolean onChangeTabState(MainPageController controller, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 32L;
            }
            return true;
        }
        if (fieldId == 33) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 32768L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 4, the ProgressViewModel. Id 0 sets 0x10. Id 32 sets 0x4000, found in the masks
     * 0x204058 and 0x214150 that read the loaded field and the gesture offsets and follow id
     * derived from it.
     */
    private boolean onChangeSearchState(ProgressViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 16L;
            }
            return true;
        }
        if (fieldId == 32) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 16384L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 7, the ThemeViewModel. Id 0 sets 0x80, ids 15 and 6 set bits that only the
     * toolbar-color mask 0x2680a0 tests, id 80 sets 0x80000 used by the surface-color masks, and
     * id 3 sets 0x100000 used by the indicator-color mask 0x3000c8.
     */
    private boolean onChangeMenuState(ThemeViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 128L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 131072L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 262144L;
            }
            return true;
        }
        if (fieldId == 80) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 524288L;
            }
            return true;
        }
        if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 1048576L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 6, the ViewMetrics. Id 0 sets 0x40, and id 68 sets 0x10000, which the
     * size-based masks read. Ids 30 and 5 reuse 0x4 and 0x8, the bits for the insets object and
     * the animator map, so these property changes rerun the same work as replacing those objects.
     */
    private boolean onChangeViewModel(ViewMetrics metrics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 64L;
            }
            return true;
        }
        if (fieldId == 68) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 65536L;
            }
            return true;
        }
        if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 4L;
            }
            return true;
        }
        if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 3, the animator map from the ViewMetrics; any change to the map as a whole sets
     * 0x8 and reruns every stage that looks up an animator.
     */
    private boolean onChangeTabMap(ObservableMap<Integer, ViewMetrics.FractionAnimator> map, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 8, the observed search bar height; its 0x100 bit lies in mask 0x214150, which
     * recomputes searchBarRange and rebinds the search bar gesture.
     */
    private boolean onChangeTabIndex(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 256L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the insets object. Id 0 sets 0x4, id 8 sets 0x1000 for the bottom-inset mask
     * 0x21104c, and id 82 sets 0x2000 for the top-inset mask 0x20204c.
     */
    private boolean onChangeItemState(ViewMetrics.InsetsState state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 4L;
            }
            return true;
        }
        if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 4096L;
            }
            return true;
        }
        if (fieldId == 82) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 8192L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 0, the width observable from observeWidth; its 0x1 bit lies in the width mask
     * 0x210241 that recomputes the toolbar width.
     */
    private boolean onChangeSelectedIndex(ObservableInt index, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= (long) 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * True whenever any bit is set; executeBindings zeroes the field, so this reads false after a
     * pass until a setter or an observed change sets a bit again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the flags with the full-rebind bit rather than OR-ing it in; that bit alone is
     * enough because every mask tested in executeBindings includes 0x200000.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2097152L;
        }
        requestRebind();
    }

    /**
     * The slot number is the first argument given to updateRegistration, and each cast must match
     * the type registered in that slot: slot 0 holds the width ObservableInt and slot 8 the search
     * bar height ObservableInt. A true result makes the data binding base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSelectedIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangePresenter((MainPresenter) object, fieldId);
            case 2:
                return onChangeItemState((ViewMetrics.InsetsState) object, fieldId);
            case 3:
                return onChangeTabMap((ObservableMap<Integer, ViewMetrics.FractionAnimator>) object, fieldId);
            case 4:
                return onChangeSearchState((ProgressViewModel) object, fieldId);
            case 5:
                return onChangeTabState((MainPageController) object, fieldId);
            case 6:
                return onChangeViewModel((ViewMetrics) object, fieldId);
            case 7:
                return onChangeMenuState((ThemeViewModel) object, fieldId);
            case 8:
                return onChangeTabIndex((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Maps numeric variable ids to typed setters and returns false for an id this layout does not
     * handle, so the caller can tell it was ignored. A value of the wrong type fails its cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (12 == variableId) {
            setToolbarState((MainPresenter) variable);
        } else if (45 == variableId) {
            setContainer((ViewGroup) variable);
        } else if (71 == variableId) {
            setTabState((ProgressViewModel) variable);
        } else if (69 == variableId) {
            setOverflowState((MainPageController) variable);
        } else if (86 == variableId) {
            setSearchState((ViewMetrics) variable);
        } else if (77 == variableId) {
            setMenuState((ThemeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Position 1 comes from mCallback1 on the search clear button and calls goBack on the
     * controller; position 2 from mCallback2 on the close-search button calls showConfirmDialog;
     * position 3 from mCallback3 on the overflow menu clears the presenter's selection. The
     * variable is read at click time, so a null one turns the click into a no-op.
     */
    @Override
    public final void onItemClick(int position, View view) {
        switch (position) {
            case 1: {

                MainPageController model = this.mOverflowState;
                if (model != null) {
                    model.goBack();
                }
                break;
            }
            case 2: {

                MainPageController model = this.mOverflowState;
                if (model != null) {
                    model.showConfirmDialog();
                }
                break;
            }
            case 3: {

                MainPresenter presenter = this.mToolbarState;
                if (presenter != null) {
                    presenter.clearSelection();
                }
                break;
            }
        }
    }

    /**
     * updateRegistration moves the slot 1 listener to the new presenter before the field is
     * stored; then bit 0x2 is set, the change is announced for id 12 and a rebind is requested.
     * The other observable setters follow the same order.
     */
    @Override
    public void setToolbarState(@Nullable MainPresenter toolbarState) {
        updateRegistration(1, toolbarState);
        this.mToolbarState = toolbarState;
        synchronized (this) {
            this.mDirtyFlags |= (long) 2L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Not registered for changes, since a ViewGroup is not observable. Its bit 0x200 appears only
     * in the width mask 0x210241, where the container is passed to observeWidth.
     */
    @Override
    public void setContainer(@Nullable ViewGroup container) {
        this.mContainer = container;
        synchronized (this) {
            this.mDirtyFlags |= (long) 512L;
        }
        this.notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * Registers slot 5; bit 0x20 reaches the expanded-state stage and the toolbar color writes.
     */
    @Override
    public void setOverflowState(@Nullable MainPageController overflowState) {
        updateRegistration(5, overflowState);
        this.mOverflowState = overflowState;
        synchronized (this) {
            this.mDirtyFlags |= (long) 32L;
        }
        this.notifyPropertyChanged(69);
        super.requestRebind();
    }

    /**
     * Registers slot 4; bit 0x10 reaches the stages that read loaded.
     */
    @Override
    public void setTabState(@Nullable ProgressViewModel tabState) {
        updateRegistration(4, tabState);
        this.mTabState = tabState;
        synchronized (this) {
            this.mDirtyFlags |= (long) 16L;
        }
        this.notifyPropertyChanged(71);
        super.requestRebind();
    }

    /**
     * Registers slot 7; bit 0x80 reaches the theme color stages.
     */
    @Override
    public void setMenuState(@Nullable ThemeViewModel menuState) {
        updateRegistration(7, menuState);
        this.mMenuState = menuState;
        synchronized (this) {
            this.mDirtyFlags |= (long) 128L;
        }
        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Registers slot 6; bit 0x40 appears in nearly every computed mask, because the ViewMetrics
     * supplies the size, insets, width, height and animators.
     */
    @Override
    public void setSearchState(@Nullable ViewMetrics searchState) {
        updateRegistration(6, searchState);
        this.mSearchState = searchState;
        synchronized (this) {
            this.mDirtyFlags |= (long) 64L;
        }
        this.notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Runs in fixed stages: presenter listeners and colors, values from loaded, the expanded
        // flag, geometry and animator values, theme colors, the shadow mode, and finally the view
        // writes. Each value is recomputed only when the snapshot holds a bit from its mask and
        // otherwise falls back to zero, false or null; some stages also add branch bits to the
        // local copy that later stages test.
        long dirtyFlags;
        // Take the pending flags and clear them under the lock
        synchronized (this) {
            // Working on a local copy means bits set by another thread during this pass stay in
            // the field for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Variables are read once into locals, so one pass works on a single set of objects even
        // if a setter runs meanwhile.
        MainPresenter presenter = this.mToolbarState;
        ViewGroup container = this.mContainer;
        ProgressViewModel model = this.mTabState;
        MainPageController model0 = this.mOverflowState;
        ViewMetrics metrics = this.mSearchState;
        ThemeViewModel model1 = this.mMenuState;
        ClickListenerImpl clickListenerImpl;
        TabLayout.OnTabSelectedListener tabListener;
        int dotColor;
        OverflowStateListener menuStateListener;
        OverflowItemClickListener menuItemClickListener;
        if ((dirtyFlags & 0x210c4aL) != 0L) {
            // Cached listener objects are pointed at the current presenter; a null presenter
            // leaves the listeners, dot color and tab listener null or zero, and those values are
            // what the write blocks pass to the views.
            if ((dirtyFlags & 0x210042L) != 0L && presenter != null) {
                if (this.clickListenerCache == null) {
                    this.clickListenerCache = new ClickListenerImpl();
                }
                clickListenerImpl = this.clickListenerCache.setPresenter(presenter);
            } else {
                clickListenerImpl = null;
            }
            if ((dirtyFlags & 0x200802L) != 0L && presenter != null) {
                // Reads the presenter's public color field directly; property id 10 on the
                // presenter is what marks it dirty.
                dotColor = presenter.color;
            } else {
                dotColor = 0;
            }
            if ((dirtyFlags & 0x200002L) != 0L && presenter != null) {
                if (this.overflowListenerCache == null) {
                    this.overflowListenerCache = new OverflowItemClickListener();
                }
                menuItemClickListener = this.overflowListenerCache.setPresenter(presenter);
                if (this.menuListenerCache == null) {
                    this.menuListenerCache = new OverflowStateListener();
                }
                menuStateListener = this.menuListenerCache.setPresenter(presenter);
            } else {
                menuItemClickListener = null;
                menuStateListener = null;
            }
            if ((dirtyFlags & 0x200402L) != 0L && presenter != null) {
                tabListener = presenter.tabListener;
            } else {
                tabListener = null;
            }
        } else {
            tabListener = null;
            dotColor = 0;
            menuStateListener = null;
            menuItemClickListener = null;
            clickListenerImpl = null;
        }
        float gestureOffset;
        int searchBarFollowId;
        if ((dirtyFlags & 0x214158L) != 0L) {
            boolean loaded;
            // A null ProgressViewModel counts as not loaded; the branch bits recorded below
            // reflect that value.
            if (model != null) {
                loaded = model.loaded;
            } else {
                loaded = false;
            }
            if ((dirtyFlags & 0x204058L) != 0L) {
                dirtyFlags |= loaded ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0x214150L) != 0L) {
                dirtyFlags |= loaded ? 0x200000000L : 0x100000000L;
            }
            // gestureOffset is the negated dpToPx result for 112 when loaded and for 56 otherwise,
            // the same two sizes the search bar height moves between further down.
            gestureOffset = (dirtyFlags & 0x204058L) != 0L
                    ? -DimensionUtil.dpToPx(getRoot().getContext(), !loaded ? 56 : 112) : 0.0F;
            // When loaded, the search bar and tab gestures follow the animator key 2131296276, the
            // same key used below to fetch the search animator; otherwise 0 is passed to
            // GestureBinding.
            if ((dirtyFlags & 0x214150L) != 0L && loaded) {
                searchBarFollowId = 2131296276;
            } else {
                searchBarFollowId = 0;
            }
        } else {
            gestureOffset = 0.0F;
            searchBarFollowId = 0;
        }
        long overflowDirty = dirtyFlags & 0x2680a0L;
        boolean notExpanded;
        boolean expanded;
        // A null controller counts as not expanded. Bits 0x2000000 and 0x1000000 record the
        // branch, so the color stage below calls only the getter it needs.
        if (overflowDirty != 0L) {
            if (model0 != null) {
                expanded = model0.expanded;
            } else {
                expanded = false;
            }
            if (overflowDirty != 0L) {
                if (expanded) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x208020L) != 0L) {
                notExpanded = !expanded;
            } else {
                notExpanded = false;
            }
        } else {
            expanded = false;
            notExpanded = false;
        }
        float fraction;
        float shadowOffset;
        float searchBarSize;
        ViewMetrics.FractionAnimator mainAnimator;
        float searchBarRange;
        float toolbarWidth;
        boolean overflowMenuVisible;
        boolean tabOverflowVisible;
        boolean fullyOpen;
        ObservableMap<Integer, ViewMetrics.FractionAnimator> animators;
        float tabOverflowAlpha;
        float searchBarTranslationY;
        float toolbarTranslationY;
        float searchBarTravel;
        float toolbarAlpha;
        int menuRes;
        float overflowMenuAlpha;
        float searchBarAlpha;
        float searchViewAlpha;
        float searchViewTranslationX;
        boolean searchViewVisible;
        float searchViewScale;
        // Geometry and animation stage driven by the ViewMetrics; each observable it hands out is
        // registered in its slot so later changes come back through onFieldChange, and a null
        // ViewMetrics clears those slots.
        if ((dirtyFlags & 0x3973dfL) != 0L) {
            long widthDirty = dirtyFlags & 0x210241L;
            float scaledWidth;
            if (widthDirty != 0L) {
                ObservableInt width;
                if (metrics != null) {
                    width = metrics.observeWidth(container);
                } else {
                    width = null;
                }
                // Registering even a null width drops the listener on any earlier width
                // observable.
                updateRegistration(0, width);
                // The width is scaled by 1.14 before the measured size caps it below; a null
                // observable counts as 0.
                scaledWidth = (width != null ? width.get() : 0) * 1.14F;
            } else {
                scaledWidth = 0.0F;
            }
            float bottomInset;
            float topInset;
            if ((dirtyFlags & 0x21304cL) != 0L) {
                ViewMetrics.InsetsState insets;
                if (metrics != null) {
                    insets = metrics.insets;
                } else {
                    insets = null;
                }
                updateRegistration(2, insets);
                // Each inset is read only when its own property bit or a broader bit is set; a
                // null insets object gives 0 for both.
                bottomInset = (dirtyFlags & 0x21104cL) != 0L && insets != null ? insets.bottom : 0.0F;
                topInset = (dirtyFlags & 0x20204cL) != 0L && insets != null ? insets.top : 0.0F;
            } else {
                topInset = 0.0F;
                bottomInset = 0.0F;
            }
            if ((dirtyFlags & 0x3970deL) != 0L) {
                if (metrics != null) {
                    animators = metrics.animators;
                } else {
                    animators = null;
                }
                updateRegistration(3, animators);
                if ((dirtyFlags & 0x3930ceL) != 0L) {
                    if (animators != null) {
                        // Animators are looked up by fixed keys; the one under 2131296272 drives
                        // the menu crossfade, the shadow offset, the toolbar travel, the menu
                        // resource and the tab colors.
                        mainAnimator = animators.get(2131296272);
                    } else {
                        mainAnimator = null;
                    }
                    long alphaDirty = dirtyFlags & 0x200048L;
                    if (alphaDirty != 0L && mainAnimator != null) {
                        // easeIn(0, 1) and easeIn(1, 0) run in opposite directions, so the tab
                        // overflow menu fades in as the overflow menu fades out over the same
                        // animation.
                        tabOverflowAlpha = mainAnimator.easeIn(0, 1);
                        overflowMenuAlpha = mainAnimator.easeIn(1, 0);
                    } else {
                        tabOverflowAlpha = 0.0F;
                        overflowMenuAlpha = 0.0F;
                    }
                    if ((0x20004aL & dirtyFlags) != 0L) {
                        if (mainAnimator != null) {
                            fraction = mainAnimator.fraction();
                        } else {
                            fraction = 0.0F;
                        }
                        if (alphaDirty != 0L) {
                            // At fraction 0 only the overflow menu shows, at 1 only the tab
                            // overflow menu, and in between, for example at 0.5, both are visible
                            // during the crossfade. fullyOpen is true only at 1 or above and
                            // drives setLoadData on the tab swipe view.
                            overflowMenuVisible = fraction != 1.0F;
                            tabOverflowVisible = fraction != 0.0F;
                            fullyOpen = fraction >= 1.0F;
                        } else {
                            overflowMenuVisible = false;
                            tabOverflowVisible = false;
                            fullyOpen = false;
                        }
                        boolean collapsed = fraction == 0.0F;
                        if (presenter != null) {
                            // collapsed means fraction exactly 0; the presenter picks the overflow
                            // menu resource from it, and a null presenter gives 0.
                            menuRes = presenter.getMenuResId(collapsed);
                        } else {
                            menuRes = 0;
                        }
                    } else {
                        fraction = 0.0F;
                        overflowMenuVisible = false;
                        menuRes = 0;
                        tabOverflowVisible = false;
                        fullyOpen = false;
                    }
                    if ((dirtyFlags & 0x20204cL) != 0L && mainAnimator != null) {
                        // The shadow offset eases in from 0 up to the top inset as the main
                        // animator advances.
                        shadowOffset = mainAnimator.easeIn(0, topInset);
                    } else {
                        shadowOffset = 0.0F;
                    }
                } else {
                    shadowOffset = 0.0F;
                    mainAnimator = null;
                    overflowMenuVisible = false;
                    menuRes = 0;
                    tabOverflowAlpha = 0.0F;
                    overflowMenuAlpha = 0.0F;
                    tabOverflowVisible = false;
                    fullyOpen = false;
                    fraction = 0.0F;
                }
                if ((dirtyFlags & 0x204058L) != 0L) {
                    ViewMetrics.FractionAnimator searchBarAnimator;
                    if (animators != null) {
                        // The animator under 2131296277 fades the search bar out and eases its
                        // translation from 0 to the negative gestureOffset, so the bar moves up as
                        // it runs.
                        searchBarAnimator = animators.get(2131296277);
                    } else {
                        searchBarAnimator = null;
                    }
                    if ((dirtyFlags & 0x200048L) != 0L && searchBarAnimator != null) {
                        searchBarAlpha = searchBarAnimator.easeIn(1, 0);
                    } else {
                        searchBarAlpha = 0.0F;
                    }
                    if (searchBarAnimator != null) {
                        searchBarTranslationY = searchBarAnimator.easeOut(0, gestureOffset);
                    } else {
                        searchBarTranslationY = 0.0F;
                    }
                } else {
                    searchBarTranslationY = 0.0F;
                    searchBarAlpha = 0.0F;
                }
                if ((dirtyFlags & 0x200048L) != 0L) {
                    ViewMetrics.FractionAnimator toolbarAnimator;
                    ViewMetrics.FractionAnimator searchAnimator;
                    if (animators != null) {
                        toolbarAnimator = animators.get(2131296274);
                        searchAnimator = animators.get(2131296276);
                    } else {
                        toolbarAnimator = null;
                        searchAnimator = null;
                    }
                    if (toolbarAnimator != null) {
                        toolbarAlpha = toolbarAnimator.easeIn(1, 0);
                    } else {
                        toolbarAlpha = 0.0F;
                    }
                    float searchFraction;
                    if (searchAnimator != null) {
                        // The search bar size lerps between the dpToPx values for 56 and 112; the
                        // search view scales from 0.4 to 1 and slides in from dpToPx(84) to 0.
                        searchBarSize = searchAnimator.lerp(DimensionUtil.dpToPx(getRoot().getContext(), 56), DimensionUtil.dpToPx(getRoot().getContext(), 112));
                        searchFraction = searchAnimator.fraction();
                        searchViewAlpha = searchAnimator.easeIn(0, 1);
                        searchViewTranslationX = searchAnimator.easeOut(DimensionUtil.dpToPx(getRoot().getContext(), 84), 0);
                        searchViewScale = searchAnimator.easeOut(0.4F, 1);
                    } else {
                        searchViewTranslationX = 0.0F;
                        searchViewScale = 0.0F;
                        searchBarSize = 0.0F;
                        searchViewAlpha = 0.0F;
                        searchFraction = 0.0F;
                    }
                    // The search view counts as visible only once the search animator passes 0.4;
                    // at exactly 0.4 it is still hidden.
                    searchViewVisible = searchFraction > 0.4F;
                } else {
                    searchViewScale = 0.0F;
                    searchViewVisible = false;
                    searchViewTranslationX = 0.0F;
                    toolbarAlpha = 0.0F;
                    searchBarSize = 0.0F;
                    searchViewAlpha = 0.0F;
                }
            } else {
                searchBarAlpha = 0.0F;
                searchViewScale = 0.0F;
                searchViewVisible = false;
                mainAnimator = null;
                searchViewTranslationX = 0.0F;
                overflowMenuVisible = false;
                toolbarAlpha = 0.0F;
                searchBarSize = 0.0F;
                menuRes = 0;
                tabOverflowAlpha = 0.0F;
                overflowMenuAlpha = 0.0F;
                tabOverflowVisible = false;
                fullyOpen = false;
                fraction = 0.0F;
                shadowOffset = 0.0F;
                searchBarTranslationY = 0.0F;
                animators = null;
                searchViewAlpha = 0.0F;
            }
            float height;
            if ((dirtyFlags & 0x21535fL) != 0L) {
                float[] size;
                if (metrics != null) {
                    size = metrics.size;
                } else {
                    size = null;
                }
                if ((dirtyFlags & 0x21515eL) != 0L) {
                    if (size != null) {
                        // size holds the width at index 0 and the height at index 1; getFromArray
                        // yields 0 for a missing array or an index past its end.
                        height = ViewDataBinding.getFromArray(size, 1);
                    } else {
                        height = 0.0F;
                    }
                    if ((dirtyFlags & 0x21505eL) != 0L) {
                        // Travel uses the search bar's current laid-out height. For example,
                        // height 1000, bar height 112 and bottom inset 48 give a travel of 888 and
                        // a toolbar travel of 840, which the main animator eases out to 0.
                        searchBarTravel = height - this.searchBar.getHeight();
                        if ((dirtyFlags & 0x21104cL) != 0L) {
                            float toolbarTravel = searchBarTravel - bottomInset;
                            if (mainAnimator != null) {
                                toolbarTranslationY = mainAnimator.easeOut(toolbarTravel, 0);
                            } else {
                                toolbarTranslationY = 0.0F;
                            }
                        } else {
                            toolbarTranslationY = 0.0F;
                        }
                    } else {
                        toolbarTranslationY = 0.0F;
                        searchBarTravel = 0.0F;
                    }
                } else {
                    toolbarTranslationY = 0.0F;
                    height = 0.0F;
                    searchBarTravel = 0.0F;
                }
                if (widthDirty != 0L) {
                    // For example, width 400 scales to 456; with size[0] at 500 the toolbar width
                    // is 456, and with size[0] at 420 it is 420.
                    toolbarWidth = Math.min(size != null ? ViewDataBinding.getFromArray(size, 0) : 0.0F, scaledWidth);
                } else {
                    toolbarWidth = 0.0F;
                }
            } else {
                toolbarWidth = 0.0F;
                toolbarTranslationY = 0.0F;
                height = 0.0F;
                searchBarTravel = 0.0F;
            }
            if ((dirtyFlags & 0x214150L) != 0L) {
                ObservableInt searchBarHeight;
                if (metrics != null) {
                    // Unlike the laid-out height read above, this height is observed in slot 8, so
                    // a change in the bar's height reruns the range and the search bar gesture.
                    searchBarHeight = metrics.observeHeight(this.searchBar);
                } else {
                    searchBarHeight = null;
                }
                updateRegistration(8, searchBarHeight);
                searchBarRange = height - (searchBarHeight != null ? searchBarHeight.get() : 0);
            } else {
                searchBarRange = 0.0F;
            }
        } else {
            tabOverflowVisible = false;
            fullyOpen = false;
            overflowMenuVisible = false;
            toolbarTranslationY = 0.0F;
            mainAnimator = null;
            searchViewTranslationX = 0.0F;
            searchViewVisible = false;
            toolbarAlpha = 0.0F;
            searchBarSize = 0.0F;
            toolbarWidth = 0.0F;
            searchBarRange = 0.0F;
            menuRes = 0;
            tabOverflowAlpha = 0.0F;
            overflowMenuAlpha = 0.0F;
            fraction = 0.0F;
            shadowOffset = 0.0F;
            searchBarAlpha = 0.0F;
            searchBarTranslationY = 0.0F;
            animators = null;
            searchViewAlpha = 0.0F;
            searchViewScale = 0.0F;
            searchBarTravel = 0.0F;
        }
        boolean darkSurface;
        int surfaceColor;
        int indicatorColor;
        int tabSelectedColor;
        int primaryColor;
        if ((dirtyFlags & 0x3800c8L) != 0L) {
            if ((dirtyFlags & 0x3000c8L) != 0L) {
                // The theme background color is blended through the main animator from alpha 0 to
                // 1 for the tab indicator; without an animator the indicator color is 0.
                int backgroundColor = model1 != null ? model1.getBackgroundColor() : 0;
                if (mainAnimator != null) {
                    indicatorColor = mainAnimator.blendColorAlpha(backgroundColor, 0.0F, 1.0F);
                } else {
                    indicatorColor = 0;
                }
            } else {
                indicatorColor = 0;
            }
            long surfaceDirty = dirtyFlags & 0x2800c8L;
            if (surfaceDirty != 0L) {
                if (model1 != null) {
                    surfaceColor = model1.getSurfaceColor();
                } else {
                    surfaceColor = 0;
                }
                // Text colors are picked to suit the surface color. Bits 0x20000000 and 0x10000000
                // record whether the surface is dark, and only the dark bit lets the nearly-open
                // and shadow-mode steps below run.
                primaryColor = ColorUtils.getPrimaryTextColor(getRoot().getContext(), surfaceColor);
                int secondaryColor = ColorUtils.getSecondaryTextColor(getRoot().getContext(), surfaceColor);
                darkSurface = StatusBarAppearance.isDarkColor(surfaceColor);
                if (surfaceDirty != 0L) {
                    if (darkSurface) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                if (mainAnimator != null) {
                    // The selected tab color blends from a fixed color resource toward the
                    // secondary text color as the main animator advances.
                    tabSelectedColor = mainAnimator.blendColor(ViewDataBinding.getColorFromResource(this.tabLayout, 2131100098), secondaryColor);
                } else {
                    tabSelectedColor = 0;
                }
            } else {
                surfaceColor = 0;
                tabSelectedColor = 0;
                primaryColor = 0;
                darkSurface = false;
            }
        } else {
            surfaceColor = 0;
            tabSelectedColor = 0;
            primaryColor = 0;
            darkSurface = false;
            indicatorColor = 0;
        }
        long nearlyOpenDirty = dirtyFlags & 0x20000000L;
        boolean nearlyOpen;
        if (nearlyOpenDirty != 0L) {
            // Only on a dark surface: nearly open means the main fraction is above 0.96. When it
            // is not, bit 0x4000000 is set, which makes the next stage read the search result
            // animator.
            nearlyOpen = (mainAnimator != null ? mainAnimator.fraction() : fraction) > 0.96;
            if (nearlyOpenDirty != 0L) {
                dirtyFlags |= nearlyOpen ? 134217728L : 67108864L;
            }
        } else {
            nearlyOpen = false;
        }
        int expandedColor;
        int toolbarColor;
        if ((dirtyFlags & 0x3000000L) != 0L) {
            // When expanded, the toolbar color comes from getDividerColor, otherwise from
            // getTextColor; a null ThemeViewModel gives 0 either way.
            expandedColor = (dirtyFlags & 0x2000000L) != 0L && model1 != null ? model1.getDividerColor() : 0;
            if ((dirtyFlags & 0x1000000L) != 0L && model1 != null) {
                toolbarColor = model1.getTextColor();
            } else {
                toolbarColor = 0;
            }
        } else {
            toolbarColor = 0;
            expandedColor = 0;
        }
        int toolbarPrimaryColor;
        int toolbarSecondaryColor;
        if ((dirtyFlags & 0x2680a0L) != 0L) {
            if (expanded) {
                toolbarColor = expandedColor;
            }
            // Title and icon colors are then derived from whichever toolbar color was chosen.
            toolbarSecondaryColor = ColorUtils.getSecondaryTextColor(getRoot().getContext(), toolbarColor);
            toolbarPrimaryColor = ColorUtils.getPrimaryTextColor(getRoot().getContext(), toolbarColor);
        } else {
            toolbarColor = 0;
            toolbarSecondaryColor = 0;
            toolbarPrimaryColor = 0;
        }
        boolean searchMostlyShown;
        if ((dirtyFlags & 0x4000000L) != 0L) {
            // The animator map is fetched and registered again here, because this stage can run
            // when the geometry stage left it unset.
            if (metrics != null) {
                animators = metrics.animators;
            }
            updateRegistration(3, animators);
            ViewMetrics.FractionAnimator searchResultAnimator;
            if (animators != null) {
                searchResultAnimator = animators.get(2131296275);
            } else {
                searchResultAnimator = null;
            }
            float searchResultFraction;
            if (searchResultAnimator != null) {
                searchResultFraction = searchResultAnimator.fraction();
            } else {
                searchResultFraction = 0.0F;
            }
            // The search result animator under 2131296275 counts as mostly shown above 0.8.
            searchMostlyShown = searchResultFraction > 0.8;
        } else {
            searchMostlyShown = false;
        }
        long modeDirty = dirtyFlags & 0x20000000L;
        int darkShadowMode;
        if (modeDirty != 0L) {
            // Being nearly open forces the mostly-shown case without consulting the search result
            // animator. Mode 1 is used when mostly shown, mode 2 otherwise.
            if (nearlyOpen) {
                searchMostlyShown = true;
            }
            if (modeDirty != 0L) {
                dirtyFlags |= searchMostlyShown ? 8388608L : 4194304L;
            }
            darkShadowMode = searchMostlyShown ? 1 : 2;
        } else {
            darkShadowMode = 0;
        }
        long shadowDirty = 0x2800c8L & dirtyFlags;
        int shadowMode;
        if (shadowDirty != 0L) {
            // A light surface always gives mode 0. On a dark surface, main fraction 0.5 with
            // result fraction 0.9 gives 1, with 0.3 gives 2, and main fraction 0.97 gives 1
            // directly.
            shadowMode = !darkSurface ? 0 : darkShadowMode;
        } else {
            shadowMode = 0;
        }
        // One-time setup, run only on a full rebind: tooltips from string resources, linking the
        // swipe view to the tab layout, attaching the three click callbacks, and the tab overflow
        // menu's icon, dot color and menu.
        if ((dirtyFlags & 0x200000L) != 0L) {
            View backButton = this.backButton;
            ViewBindings.bindTooltip(backButton, backButton.getResources().getString(2131820985));
            this.tabSwipeView.setTabLayout(this.tabLayout);
            this.overflowMenu.setMenuClickListener(this.mCallback3);
            View closeButton = this.closeSearchButton;
            ViewBindings.bindTooltip(closeButton, closeButton.getResources().getString(2131820768));
            ClickBindings.setDebouncedClickListener(this.closeSearchButton, this.mCallback2);
            OverflowMenu tabOverflowMenu = this.tabOverflowMenu;
            tabOverflowMenu.setOverflowIcon(AppCompatResources.getDrawable(tabOverflowMenu.getContext(), 2131230970));
            tabOverflowMenu.setDotColor(ViewDataBinding.getColorFromResource(tabOverflowMenu, 2131100098));
            this.tabOverflowMenu.setMenuRes(2131558405);
            View clearButton = this.searchClearButton;
            ViewBindings.bindTooltip(clearButton, clearButton.getResources().getString(android.R.string.ok));
            ClickBindings.setDebouncedClickListener(this.searchClearButton, this.mCallback1);
        }
        if ((0x280080L & dirtyFlags) != 0L) {
            // setImageTintList needs API 21, and the alpha, scale and translation setters below
            // need API 11, hence the build checks.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.backButton.setImageTintList(Converters.convertColorToColorStateList(primaryColor));
            }
            // The surface color becomes the background of the search bar and the shadow, and the
            // primary text color tints the back button and both overflow menus.
            ViewBindingAdapter.setBackground(this.searchBar, Converters.convertColorToDrawable(surfaceColor));
            this.overflowMenu.setOverflowColor(primaryColor);
            this.tabOverflowMenu.setOverflowColor(primaryColor);
            ViewBindingAdapter.setBackground(this.shadow, Converters.convertColorToDrawable(surfaceColor));
        }
        if ((0x210042L & dirtyFlags) != 0L) {
            ImageButton button = this.backButton;
            Integer mainId = 2131296272;
            Integer searchId = 2131296276;
            // The back button's gesture gets the travel distance, the click listener and the keys
            // of the main and search animators.
            GestureBinding.bind(button, metrics, searchBarTravel, true, clickListenerImpl, mainId, searchId, null);
        }
        if ((dirtyFlags & 0x200048L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.searchBar.setAlpha(searchBarAlpha);
                this.toolbar.setAlpha(toolbarAlpha);
                this.overflowMenu.setAlpha(overflowMenuAlpha);
                this.searchView.setAlpha(searchViewAlpha);
                this.searchView.setScaleX(searchViewScale);
                this.searchView.setScaleY(searchViewScale);
                this.searchView.setTranslationX(searchViewTranslationX);
                this.tabOverflowMenu.setAlpha(tabOverflowAlpha);
            }
            // The animated search bar size goes in as the last layout argument, with all the
            // others null.
            ViewBindings.bindLayoutParams(this.searchBar, null, null, null, null, null, null, null, searchBarSize);
            this.tabSwipeView.setLoadData(fullyOpen);
            ViewBindings.bindVisible(this.overflowMenu, overflowMenuVisible);
            ViewBindings.bindVisible(this.searchView, searchViewVisible);
            ViewBindings.bindVisible(this.tabOverflowMenu, tabOverflowVisible);
        }
        if ((dirtyFlags & 0x204058L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.searchBar.setTranslationY(searchBarTranslationY);
            // The search bar and the tab swipe view move together by the same translation.
            this.tabSwipeView.setTranslationY(searchBarTranslationY);
        }
        if ((0x208020L & dirtyFlags) != 0L) {
            // While expanded the search bar is hidden and the close button, title and clear button
            // are shown; a collapsed state reverses all four.
            bindings.ViewBindings.setVisible(this.searchBar, notExpanded);
            ViewBindings.bindVisible(this.closeSearchButton, expanded);
            ViewBindings.bindVisible(this.titleText, expanded);
            ViewBindings.bindVisible(this.searchClearButton, expanded);
        }
        if ((dirtyFlags & 0x214150L) != 0L) {
            // The search bar gesture spans the observed-height range and follows the key chosen
            // from loaded.
            GestureBinding.bind(this.searchBar, metrics, searchBarRange, true, null, 2131296272, searchBarFollowId, null);
        }
        if ((dirtyFlags & 0x21104cL) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.toolbar.setTranslationY(toolbarTranslationY);
        }
        if ((dirtyFlags & 0x2680a0L) != 0L) {
            // The toolbar background, title color and the tints of both buttons all come from the
            // expanded-dependent toolbar color.
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(toolbarColor));
            this.titleText.setTextColor(toolbarSecondaryColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.closeSearchButton.setImageTintList(Converters.convertColorToColorStateList(toolbarPrimaryColor));
                this.searchClearButton.setImageTintList(Converters.convertColorToColorStateList(toolbarPrimaryColor));
            }
        }
        if ((0x210241L & dirtyFlags) != 0L) {
            ViewBindings.bindLayoutParams(this.toolbar, null, null, null, null, null, null, toolbarWidth, null);
        }
        if ((dirtyFlags & 0x200802L) != 0L) {
            this.overflowMenu.setDotColor(dotColor);
        }
        if ((0x20004aL & dirtyFlags) != 0L) {
            this.overflowMenu.setMenuRes(menuRes);
        }
        if ((dirtyFlags & 0x200002L) != 0L) {
            // Both overflow menus share the same two presenter listeners, and the presenter itself
            // serves as the search view's listener.
            this.overflowMenu.setMenuState(menuStateListener);
            this.overflowMenu.setMenuItemClickListener(menuItemClickListener);
            this.searchView.setSearchListener(presenter);
            this.tabOverflowMenu.setMenuState(menuStateListener);
            this.tabOverflowMenu.setMenuItemClickListener(menuItemClickListener);
        }
        if (shadowDirty != 0L) {
            // The shadow visibility mode and the tab text colors share the surface-color mask,
            // because both depend on the surface being dark or light.
            VisibilityBinding.bindVisibility(this.shadow, shadowMode);
            TabLayoutBindings.setTabTextColors(this.tabLayout, primaryColor, tabSelectedColor);
        }
        if ((dirtyFlags & 0x20204cL) != 0L) {
            ViewBindings.bindLayoutParams(this.shadow, null, null, null, null, null, null, null, shadowOffset);
        }
        if ((0x3000c8L & dirtyFlags) != 0L) {
            // Only the main animator and the theme background feed the indicator color.
            this.tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        }
        if ((dirtyFlags & 0x200402L) != 0L) {
            TabLayoutBindings.setTabSelectedListener(this.tabLayout, tabListener);
        }
        if ((dirtyFlags & 0x214050L) != 0L) {
            // The tab layout gesture uses the laid-out travel rather than the observed range, with
            // the same follow key as the search bar.
            GestureBinding.bind(this.tabLayout, metrics, searchBarTravel, true, null, 2131296272, searchBarFollowId, null);
        }
    }

    /**
     * Forwards gesture clicks to the presenter from the last setPresenter call. setPresenter
     * returns null for a null presenter, so the binding hands out no listener rather than one with
     * nothing to call.
     */
    public static class ClickListenerImpl implements GestureBinding.GestureClickListener {
        private MainPresenter presenter;

        public ClickListenerImpl setPresenter(MainPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public boolean onClick(View view) {
            return this.presenter.onClick(view);
        }
    }

    /**
     * Forwards overflow menu item selections to the presenter's onMenuItemSelected, with the same
     * null rule in setPresenter.
     */
    public static class OverflowItemClickListener implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter presenter;

        @Override
        public void onItemSelected(MenuItem item) {
            this.presenter.onMenuItemSelected(item);
        }

        public OverflowItemClickListener setPresenter(MainPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }
    }

    /**
     * Installed through setMenuState on both overflow menus; it forwards selections to the
     * presenter's onCheckableMenuItem, with the same null rule in setPresenter.
     */
    public static class OverflowStateListener implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter presenter;

        @Override
        public void onItemSelected(MenuItem item) {
            this.presenter.onCheckableMenuItem(item);
        }

        public OverflowStateListener setPresenter(MainPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }
    }
}
