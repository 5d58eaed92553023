/*
 * Binds a toolbar layout of thirteen views to six variables: a MainPresenter, a container
 * ViewGroup, a ProgressViewModel, a MainPageController, ViewMetrics and a ThemeViewModel. The
 * views include a back button, a search bar, a search view, a tab layout, two overflow menus and a
 * shadow. Setters and observable-change callbacks only OR bits into one shared long of dirty flags
 * under a lock and then request a rebind. executeBindings later takes a snapshot of those flags
 * and clears them, derives alphas, translations, sizes, colors and listeners, and writes to a view
 * only the values whose mask bits are set. Clicks on the close-search button, the clear button and
 * the overflow menu return through PositionClickListener into onItemClick, which dispatches on a
 * numeric id, while three small static wrappers let the menus and the gesture binding call into
 * the presenter.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.ViewBindings;
import app.binding.GestureBinding;
import app.binding.VisibilityBinding;
import bindings.ClickBindings;
import bindings.StateBindings;
import bindings.TabLayoutBindings;
import app.ui3.PositionClickListener;
import app.main.MainPageController;
import app.main.MainPresenter;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;
import app.util2.DimensionUtil;
import app.util.StatusBarAppearance;

import com.mirotra.icebox.uiComponent.view.ArrowFab;
import com.mirotra.icebox.uiComponent.view.OverflowMenu;
import com.google.android.material.tabs.TabLayout;

/**
 * Extends ToolbarBinding2, which holds the view fields and the m-prefixed variable fields read
 * here. It also receives its own click callbacks as a PositionClickListener.ItemClickListener.
 */
public class ToolbarBinding3  extends ToolbarBinding2 implements PositionClickListener.ItemClickListener {

    /**
     * Both are null, so mapBindings finds the thirteen views by their tags alone, with no included
     * layouts and no extra id table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * These listener wrappers are created lazily in executeBindings and kept across passes; on
     * each pass only the presenter inside them is swapped.
     */
    private FabClickListener fabClickCache;
    private PrimaryMenuListener primaryMenuCache;
    private SecondaryMenuListener secondaryMenuCache;

    /**
     * These final click listeners are built once in the constructor and attached in the one-time
     * setup block; each forwards a fixed id to onItemClick.
     */
    @Nullable
    private final android.view.View.OnClickListener secondaryClickListener;
    @Nullable
    private final android.view.View.OnClickListener tertiaryClickListener;
    @Nullable
    private final android.view.View.OnClickListener menuClickListener;
    /**
     * Bit set of pending changes, guarded by synchronized(this). Bits 0x1 to 0x200 follow the ten
     * observed slots, 0x400 is the container, 0x800 to 0x200000 are single properties of observed
     * objects, and 0x400000 means a full rebind. Higher bits are set only on the local copy inside
     * executeBindings, to record which branch a derived boolean took. The start value of -1 makes
     * every bit pending until the constructor's invalidateAll narrows it to 0x400000.
     */
    private long dirtyFlags = -1;

    /**
     * mapBindings walks root and returns an array of 13 views in the order the private constructor
     * expects; for example, index 0 is the toolbar RelativeLayout and index 6 is the TabLayout.
     */
    public ToolbarBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The 10 passed to super is the number of observable registration slots, matching localFieldId
     * 0 to 9 in onFieldChange. Views are cast by array position, so the layout's tag order and
     * these indices must stay in step, or the casts fail at construction.
     */
    private ToolbarBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.mirotra.icebox.uiComponent.view.fragmentView.EditSwipeFragmentView) bindings[12]
            , (com.mirotra.icebox.uiComponent.view.OverflowMenu) bindings[7]
            , (com.mirotra.icebox.uiComponent.view.PersistentSearchView) bindings[10]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.mirotra.icebox.uiComponent.view.OverflowMenu) bindings[8]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            );
        // The tags served only to locate the views in mapBindings; they are cleared once every
        // view has been matched.
        this.backButton.setTag(null);
        this.searchBar.setTag(null);
        this.divider.setTag(null);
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
        // Links the root view back to this binding so the binding can be found from the root.
        setRootTag(root);
        // These ids must match the cases in onItemClick. 2 is wired to closeSearchButton, 1 to searchClearButton
        // and 3 to the overflow menu in the one-time setup block.
        this.secondaryClickListener = new PositionClickListener(this, 2);
        this.tertiaryClickListener = new PositionClickListener(this, 1);
        this.menuClickListener = new PositionClickListener(this, 3);
        // Marks the 0x400000 bit and schedules the first executeBindings, which is also the pass
        // that runs the one-time setup block.
        invalidateAll();
    }

    /**
     * Returns true while any dirty bit is set, read under the same lock the writers use. No child
     * bindings are checked, since sIncludes is null.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with 0x400000 rather than ORing them in. Every base mask tested in
     * executeBindings contains that bit, so the next pass recomputes and reapplies every value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * Called when an observable registered in slot localFieldId changes. A fieldId of 0 means the
     * whole object changed, and other ids name a single property. Each handler returns true only
     * when it marked a bit, which tells the caller a rebind is needed; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangePresenter((MainPresenter) object, fieldId);
            case 2 :
                return onChangeStyle((ViewMetrics.InsetsState) object, fieldId);
            case 3 :
                return onChangeTabMap((androidx.databinding.ObservableMap<java.lang.Integer, ViewMetrics.FractionAnimator>) object, fieldId);
            case 4 :
                return onChangeSelectedIndex((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeDetailState((ProgressViewModel) object, fieldId);
            case 6 :
                return onChangeItem((MainPageController) object, fieldId);
            case 7 :
                return onChangeModel((ViewMetrics) object, fieldId);
            case 8 :
                return onChangeSortOrder((ThemeViewModel) object, fieldId);
            case 9 :
                return onChangeScrollOffset((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds the container width obtained from observeWidth; any change marks 0x1, which
     * feeds the toolbar width and the FAB offset.
     */
    private boolean onChangeCount(androidx.databinding.ObservableInt Count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the presenter. A whole-object change marks 0x2, property 76 marks 0x800 so only
     * the tab-selected listener is fetched again, and property 10 marks 0x1000 so only the
     * overflow dot color is reapplied.
     */
    private boolean onChangePresenter(MainPresenter Presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized (this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized (this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the insets. Property 8 marks 0x2000, which leads to the bottom inset and the
     * toolbar's vertical translation; property 82 marks 0x4000, which leads to the top inset and
     * the shadow height.
     */
    private boolean onChangeStyle(ViewMetrics.InsetsState Style, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized (this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is the map of FractionAnimators. A change to the map arrives with fieldId 0 and marks
     * 0x8, a bit that nearly every animated value in executeBindings depends on.
     */
    private boolean onChangeTabMap(androidx.databinding.ObservableMap<java.lang.Integer, ViewMetrics.FractionAnimator> TabMap, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the toolbar width observed in executeBindings; its 0x10 bit drives the FAB
     * translation and the values taken from the FAB animator.
     */
    private boolean onChangeSelectedIndex(androidx.databinding.ObservableInt SelectedIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 32 of the tab state marks 0x8000, which recomputes the loaded flag and what follows
     * from it: the search bar's target offset and its anchor id.
     */
    private boolean onChangeDetailState(ProgressViewModel DetailState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized (this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 33 of the page controller marks 0x10000. That bit reaches the search bar's enabled
     * state, the visibility of the close button, title and clear button, and the toolbar color.
     */
    private boolean onChangeItem(MainPageController Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized (this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 68 marks 0x20000. Properties 30 and 5 reuse the insets bit 0x4 and the animator-map
     * bit 0x8, so replacing the insets object or the map reruns the same paths as a change inside
     * them.
     */
    private boolean onChangeModel(ViewMetrics Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized (this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 15 marks 0x40000 (accent and FAB color), 6 marks 0x80000 (the toolbar color path),
     * 80 marks 0x100000 (background, icon, text and tab colors and the shadow), and 3 marks
     * 0x200000 (the tab indicator color).
     */
    private boolean onChangeSortOrder(ThemeViewModel SortOrder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized (this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds the search bar height obtained from observeHeight; its 0x200 bit mainly feeds
     * the search bar's gesture anchor offset.
     */
    private boolean onChangeScrollOffset(androidx.databinding.ObservableInt ScrollOffset, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by numeric id to its typed setter; each id matches the one that setter
     * passes to notifyPropertyChanged. An id this layout does not declare returns false, and an
     * object of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setToolbarState((MainPresenter) variable);
        }
        else if (45 == variableId) {
            setContainer((android.view.ViewGroup) variable);
        }
        else if (71 == variableId) {
            setTabState((ProgressViewModel) variable);
        }
        else if (69 == variableId) {
            setOverflowState((MainPageController) variable);
        }
        else if (86 == variableId) {
            setSearchState((ViewMetrics) variable);
        }
        else if (77 == variableId) {
            setMenuState((ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each target is read into a local and skipped when null, so a click that comes before the
     * variables are set does nothing. Id 1 asks the page controller to show its confirm dialog, 2
     * calls goBack on it, and 3 clears the presenter's selection; any other id is ignored.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    MainPresenter toolbarState = this.mToolbarState;
                    if (toolbarState != null) {
                        toolbarState.clearSelection();
                    }
                }
            } else {
                MainPageController overflowState = this.mOverflowState;
                if (overflowState != null) {
                    overflowState.goBack();
                }
            }
        } else {
            MainPageController overflowState = this.mOverflowState;
            if (overflowState != null) {
                overflowState.showConfirmDialog();
            }
        }
    }

    /**
     * updateRegistration moves the observer in slot 1 from the old presenter to the new one before
     * the field is stored. The 0x2 bit then makes every presenter-derived value recompute, and
     * requestRebind schedules executeBindings rather than running it at once.
     */
    @Override
    public void setToolbarState(@Nullable MainPresenter ToolbarState) {
        updateRegistration(1, ToolbarState);
        this.mToolbarState = ToolbarState;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * The container is not observed, so nothing is registered; only 0x400 is marked, which reruns
     * observeWidth on the new container and the toolbar width derived from it.
     */
    @Override
    public void setContainer(@Nullable android.view.ViewGroup Container) {
        this.mContainer = Container;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    /**
     * Same pattern in slot 6; the 0x40 bit recomputes the selecting flag and everything that
     * depends on it.
     */
    @Override
    public void setOverflowState(@Nullable MainPageController OverflowState) {
        updateRegistration(6, OverflowState);
        this.mOverflowState = OverflowState;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    /**
     * Same pattern in slot 5; the 0x20 bit recomputes the loaded flag, the search bar's target
     * offset and the anchor id.
     */
    @Override
    public void setTabState(@Nullable ProgressViewModel TabState) {
        updateRegistration(5, TabState);
        this.mTabState = TabState;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * Same pattern in slot 8; the 0x100 bit recomputes every theme-derived color.
     */
    @Override
    public void setMenuState(@Nullable ThemeViewModel MenuState) {
        updateRegistration(8, MenuState);
        this.mMenuState = MenuState;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    /**
     * Same pattern in slot 7; the 0x80 bit recomputes the widths, insets, animators and sizes read
     * from the metrics, and re-registers each of them.
     */
    @Override
    public void setSearchState(@Nullable ViewMetrics SearchState) {
        updateRegistration(7, SearchState);
        this.mSearchState = SearchState;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    /**
     * Works in three phases: it computes values gated by masks of the snapshot, adds branch bits
     * for derived booleans, then writes to views under the same masks that computed their values.
     * A value that was not computed keeps a default of 0, 0.0F, false or null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the snapshot and clearing it under the lock means a change arriving during the
        // pass sets fresh bits and leads to another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each variable is read once into a local, so the whole pass uses one set of references
        // even if a setter replaces a field meanwhile.
        MainPresenter toolbarState = this.mToolbarState;
        ViewGroup container = this.mContainer;
        ProgressViewModel tabState = this.mTabState;
        MainPageController overflowState = this.mOverflowState;
        ViewMetrics searchState = this.mSearchState;
        ThemeViewModel menuState = this.mMenuState;
        ViewMetrics.FractionAnimator dividerAnimator = null;
        FabClickListener fabClickListener;
        TabLayout.OnTabSelectedListener tabSelectedListener;
        int dotColor;
        SecondaryMenuListener menuStateListener;
        PrimaryMenuListener menuItemClickListener;
        // Listener wrappers and values taken from the toolbar presenter
        if ((0x42188aL & dirtyFlags) != 0L) {
            // The back button's gesture binding gets a FabClickListener that wraps the presenter;
            // with no presenter the listener is null.
            if ((dirtyFlags & 0x420082L) != 0L && toolbarState != null) {
                FabClickListener fabClickCache = this.fabClickCache;
                if (fabClickCache == null) {
                    fabClickCache = new FabClickListener();
                    this.fabClickCache = fabClickCache;
                }
                fabClickListener = fabClickCache.setValue(toolbarState);
            } else {
                fabClickListener = null;
            }
            // The dot color is read only when the presenter or its property 10 changed; otherwise
            // it stays 0 and is not applied.
            if ((dirtyFlags & 0x401002L) != 0L && toolbarState != null) {
                dotColor = toolbarState.color;
            } else {
                dotColor = 0;
            }
            // Both menu wrappers hold the same presenter but call different methods on it:
            // PrimaryMenuListener calls onMenuItemSelected and SecondaryMenuListener calls
            // onCheckableMenuItem.
            if ((dirtyFlags & 0x400002L) != 0L && toolbarState != null) {
                PrimaryMenuListener primaryMenuCache = this.primaryMenuCache;
                if (primaryMenuCache == null) {
                    primaryMenuCache = new PrimaryMenuListener();
                    this.primaryMenuCache = primaryMenuCache;
                }
                menuItemClickListener = primaryMenuCache.setValue(toolbarState);
                SecondaryMenuListener secondaryMenuCache = this.secondaryMenuCache;
                if (secondaryMenuCache == null) {
                    secondaryMenuCache = new SecondaryMenuListener();
                    this.secondaryMenuCache = secondaryMenuCache;
                }
                menuStateListener = secondaryMenuCache.setValue(toolbarState);
            } else {
                menuItemClickListener = null;
                menuStateListener = null;
            }
            if ((dirtyFlags & 0x400802L) != 0L && toolbarState != null) {
                tabSelectedListener = toolbarState.tabListener;
            } else {
                tabSelectedListener = null;
            }
        } else {
            tabSelectedListener = null;
            menuStateListener = null;
            menuItemClickListener = null;
            fabClickListener = null;
            dotColor = 0;
        }
        float searchBarTargetY;
        int searchBarAnchorId;
        if ((dirtyFlags & 0x4282a8L) != 0L) {
            boolean tabExpanded;
            // Without a tab state, tabExpanded is false, which selects the smaller offset and an
            // anchor id of 0.
            if (tabState != null) {
                tabExpanded = tabState.loaded;
            } else {
                tabExpanded = false;
            }
            if ((dirtyFlags & 0x4080a8L) != 0L) {
                // These bits go only into the local snapshot and record which branch tabExpanded
                // took; the field dirtyFlags is not changed.
                dirtyFlags |= tabExpanded ? 4294967296L : 2147483648L;
            }
            if ((dirtyFlags & 0x4282a0L) != 0L) {
                dirtyFlags |= tabExpanded ? 17179869184L : 8589934592L;
            }
            // When tabExpanded is true the target is minus dpToPx(112), otherwise minus
            // dpToPx(56). The search bar animator later eases from 0 toward this target, and the
            // target is 0 when the mask does not match.
            searchBarTargetY = (dirtyFlags & 0x4080a8L) != 0L ? -DimensionUtil.dpToPx(getRoot().getContext(), tabExpanded ? 112 : 56) : 0.0F;
            if ((dirtyFlags & 0x4282a0L) != 0L && tabExpanded) {
                // The same number is used below as the key of the search animator in the map; it
                // is passed on as an anchor only while tabExpanded is true, and 0 is passed
                // otherwise.
                searchBarAnchorId = 2131296276;
            } else {
                searchBarAnchorId = 0;
            }
        } else {
            searchBarTargetY = 0.0F;
            searchBarAnchorId = 0;
        }
        // This mask covers the page controller, the theme's accent and toolbar-color bits and a
        // full invalidate, because the toolbar color depends on the selecting flag as well as on
        // the theme.
        long selectingFlags = dirtyFlags & 0x4d0140L;
        boolean selecting;
        boolean notSelecting;
        if (selectingFlags != 0L) {
            if (overflowState != null) {
                selecting = overflowState.expanded;
            } else {
                selecting = false;
            }
            if (selectingFlags != 0L) {
                // Exactly one of two bits is set here: 0x4000000 (selecting) later fetches the
                // accent color, and 0x2000000 (not selecting) fetches the plain toolbar color.
                dirtyFlags |= selecting ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x410040L) != 0L) {
                // notSelecting is used only for the search bar's enabled state, so it is computed
                // under that narrower mask.
                notSelecting = !selecting;
            } else {
                notSelecting = false;
            }
        } else {
            selecting = false;
            notSelecting = false;
        }
        float statusBarHeight;
        ViewMetrics.FractionAnimator toolbarAnimator;
        float toolbarFraction;
        float fabTranslationX;
        float contentOffset;
        float rootTranslationY;
        boolean loadData;
        float tabTranslationX;
        float overflowTranslationX;
        float overflowAlpha;
        float rootAlpha;
        boolean searchViewVisible;
        float searchBarAnchorOffset;
        float searchBarSize;
        float fabOffset;
        float rootSize;
        float searchBarAlpha;
        float tabAlpha;
        float backButtonAlpha;
        float tabOverflowAlpha;
        float searchViewTranslationX;
        float searchViewAlpha;
        ObservableMap<Integer, ViewMetrics.FractionAnimator> animators;
        float searchViewScale;
        int menuRes;
        float searchBarTranslationY;
        // Values driven by the search metrics and their animators
        if ((dirtyFlags & 0x72e7bfL) != 0L) {
            // Registering in slot 0 on every pass replaces the observed width, so a new container
            // or metrics object is watched and the old one is released. For example, a width of
            // 1000 gives a scaledContainerWidth of 1140.0.
            long containerWidthFlags = dirtyFlags & 0x420481L;
            float scaledContainerWidth;
            if (containerWidthFlags != 0L) {
                ObservableInt containerWidth;
                if (searchState != null) {
                    containerWidth = searchState.observeWidth(container);
                } else {
                    containerWidth = null;
                }
                updateRegistration(0, containerWidth);
                scaledContainerWidth = (containerWidth != null ? containerWidth.get() : 0) * 1.14F;
            } else {
                scaledContainerWidth = 0.0F;
            }
            float insetTop;
            float insetBottom;
            // The insets object is registered in slot 2. Its bottom value is read only for the
            // bottom-inset bits and its top value only for the top-inset bits, and both are 0 when
            // either object is missing.
            if ((dirtyFlags & 0x42608cL) != 0L) {
                ViewMetrics.InsetsState insets;
                if (searchState != null) {
                    insets = searchState.insets;
                } else {
                    insets = null;
                }
                updateRegistration(2, insets);
                if ((dirtyFlags & 0x42208cL) != 0L && insets != null) {
                    insetBottom = insets.bottom;
                } else {
                    insetBottom = 0.0F;
                }
                if ((dirtyFlags & 0x40408cL) != 0L && insets != null) {
                    insetTop = insets.top;
                } else {
                    insetTop = 0.0F;
                }
            } else {
                insetTop = 0.0F;
                insetBottom = 0.0F;
            }
            ViewMetrics.FractionAnimator fabAnimator;
            // The animator map is registered in slot 3, and entries are looked up by fixed integer
            // keys. A missing key gives null, and every value derived from that animator then
            // falls back to 0.
            if ((dirtyFlags & 0x72e1beL) != 0L) {
                if (searchState != null) {
                    animators = searchState.animators;
                } else {
                    animators = null;
                }
                updateRegistration(3, animators);
                if ((dirtyFlags & 0x72619eL) != 0L) {
                    if (animators != null) {
                        toolbarAnimator = animators.get(2131296272);
                    } else {
                        toolbarAnimator = null;
                    }
                    // The toolbar animator's translations and alpha depend only on the metrics,
                    // the map or a full invalidate, not on insets or widths.
                    long animatorFlags = dirtyFlags & 0x400088L;
                    if (animatorFlags != 0L && toolbarAnimator != null) {
                        tabTranslationX = toolbarAnimator.easeOut(DimensionUtil.dpToPx(getRoot().getContext(), 87), 0);
                        overflowTranslationX = toolbarAnimator.easeIn(0, DimensionUtil.dpToPx(getRoot().getContext(), 40));
                        tabOverflowAlpha = toolbarAnimator.lerp(0, 1);
                    } else {
                        tabTranslationX = 0.0F;
                        overflowTranslationX = 0.0F;
                        tabOverflowAlpha = 0.0F;
                    }
                    if ((dirtyFlags & 0x40008aL) != 0L) {
                        if (toolbarAnimator != null) {
                            toolbarFraction = toolbarAnimator.fraction();
                        } else {
                            toolbarFraction = 0.0F;
                        }
                        if (animatorFlags != 0L) {
                            // loadData becomes true only once the toolbar animator's fraction
                            // reaches 1.0; a fraction of 0.99 keeps it false.
                            loadData = toolbarFraction >= 1.0F;
                        } else {
                            loadData = false;
                        }
                        // collapsed is true only at a fraction of exactly 0.0, and also when there
                        // is no toolbar animator. The presenter's getMenuResId chooses the menu
                        // from this flag, and the result is 0 without a presenter.
                        boolean collapsed = toolbarFraction == 0.0F;
                        if (toolbarState != null) {
                            menuRes = toolbarState.getMenuResId(collapsed);
                        } else {
                            menuRes = 0;
                        }
                    } else {
                        menuRes = 0;
                        toolbarFraction = 0.0F;
                        loadData = false;
                    }
                    if ((dirtyFlags & 0x40408cL) != 0L && toolbarAnimator != null) {
                        // This value is applied as the shadow's height, so the shadow follows the
                        // top inset in step with the toolbar animator.
                        statusBarHeight = toolbarAnimator.lerp(0, insetTop);
                    } else {
                        statusBarHeight = 0.0F;
                    }
                } else {
                    toolbarAnimator = null;
                    statusBarHeight = 0.0F;
                    tabTranslationX = 0.0F;
                    toolbarFraction = 0.0F;
                    loadData = false;
                    overflowTranslationX = 0.0F;
                    tabOverflowAlpha = 0.0F;
                    menuRes = 0;
                }
                // The search bar's vertical translation eases from 0 toward the searchBarTargetY
                // computed above, so its end point depends on the tab state.
                if ((dirtyFlags & 0x4080a8L) != 0L) {
                    ViewMetrics.FractionAnimator searchBarAnimator;
                    if (animators != null) {
                        searchBarAnimator = animators.get(2131296277);
                    } else {
                        searchBarAnimator = null;
                    }
                    if ((dirtyFlags & 0x400088L) != 0L && searchBarAnimator != null) {
                        searchBarAlpha = searchBarAnimator.lerp(1, 0);
                    } else {
                        searchBarAlpha = 0.0F;
                    }
                    if (searchBarAnimator != null) {
                        searchBarTranslationY = searchBarAnimator.easeIn(0, searchBarTargetY);
                    } else {
                        searchBarTranslationY = 0.0F;
                    }
                } else {
                    searchBarTranslationY = 0.0F;
                    searchBarAlpha = 0.0F;
                }
                // fabAnimator is kept outside this block because fabTranslationX uses it further
                // down.
                if ((dirtyFlags & 0x400098L) != 0L) {
                    if (animators != null) {
                        fabAnimator = animators.get(2131296273);
                    } else {
                        fabAnimator = null;
                    }
                    if ((dirtyFlags & 0x400088L) != 0L && fabAnimator != null) {
                        tabAlpha = fabAnimator.lerp(1, 0);
                        overflowAlpha = fabAnimator.easeIn(1, 0.5F);
                        backButtonAlpha = fabAnimator.easeIn(1, 0.2F);
                    } else {
                        backButtonAlpha = 0.0F;
                        tabAlpha = 0.0F;
                        overflowAlpha = 0.0F;
                    }
                } else {
                    fabAnimator = null;
                    backButtonAlpha = 0.0F;
                    tabAlpha = 0.0F;
                    overflowAlpha = 0.0F;
                }
                // rootAnimator drives the toolbar's alpha. searchAnimator drives the search bar
                // height between dpToPx(56) and dpToPx(112), plus the search view's alpha, scale
                // and sideways slide from dpToPx(84) toward 0.
                if ((dirtyFlags & 0x400088L) != 0L) {
                    ViewMetrics.FractionAnimator searchAnimator;
                    ViewMetrics.FractionAnimator rootAnimator;
                    if (animators != null) {
                        rootAnimator = animators.get(2131296274);
                        searchAnimator = animators.get(2131296276);
                    } else {
                        rootAnimator = null;
                        searchAnimator = null;
                    }
                    if (rootAnimator != null) {
                        rootAlpha = rootAnimator.lerp(1, 0);
                    } else {
                        rootAlpha = 0.0F;
                    }
                    float searchFraction;
                    if (searchAnimator != null) {
                        searchBarSize = searchAnimator.lerp(DimensionUtil.dpToPx(getRoot().getContext(), 56), DimensionUtil.dpToPx(getRoot().getContext(), 112));
                        searchFraction = searchAnimator.fraction();
                        searchViewAlpha = searchAnimator.lerp(0, 1);
                        searchViewTranslationX = searchAnimator.easeOut(DimensionUtil.dpToPx(getRoot().getContext(), 84), 0);
                        searchViewScale = searchAnimator.easeOut(0.4F, 1);
                    } else {
                        searchViewTranslationX = 0.0F;
                        searchViewScale = 0.0F;
                        searchBarSize = 0.0F;
                        searchViewAlpha = 0.0F;
                        searchFraction = 0.0F;
                    }
                    // The search view is made visible only once the search fraction passes 0.4; at
                    // exactly 0.4 it stays hidden.
                    searchViewVisible = searchFraction > 0.4F;
                } else {
                    searchViewVisible = false;
                    searchBarSize = 0.0F;
                    searchViewTranslationX = 0.0F;
                    searchViewScale = 0.0F;
                    searchViewAlpha = 0.0F;
                    rootAlpha = 0.0F;
                }
            } else {
                toolbarAnimator = null;
                fabAnimator = null;
                animators = null;
                toolbarFraction = 0.0F;
                searchViewVisible = false;
                searchBarSize = 0.0F;
                searchViewTranslationX = 0.0F;
                loadData = false;
                searchBarAlpha = 0.0F;
                searchViewScale = 0.0F;
                tabOverflowAlpha = 0.0F;
                menuRes = 0;
                searchViewAlpha = 0.0F;
                tabTranslationX = 0.0F;
                overflowTranslationX = 0.0F;
                tabAlpha = 0.0F;
                overflowAlpha = 0.0F;
                searchBarTranslationY = 0.0F;
                backButtonAlpha = 0.0F;
                rootAlpha = 0.0F;
                statusBarHeight = 0.0F;
            }
            // The toolbar width is registered in slot 4. For example, with a width of 300 and
            // dpToPx(87) returning 174, negativeRootWidth is -300 and remainingWidth is -126; both
            // are handed, with the two animators, to searchState.interpolate.
            if ((dirtyFlags & 0x400098L) != 0L) {
                ObservableInt rootWidth;
                if (searchState != null) {
                    rootWidth = searchState.observeWidth(toolbar);
                } else {
                    rootWidth = null;
                }
                updateRegistration(4, rootWidth);
                int rootWidthValue;
                if (rootWidth != null) {
                    rootWidthValue = rootWidth.get();
                } else {
                    rootWidthValue = 0;
                }
                int negativeRootWidth = -rootWidthValue;
                float remainingWidth = DimensionUtil.dpToPx(getRoot().getContext(), 87) - rootWidthValue;
                if (searchState != null) {
                    fabTranslationX = searchState.interpolate(toolbarAnimator, fabAnimator, negativeRootWidth, remainingWidth, DimensionUtil.dpToPx(getRoot().getContext(), 87));
                } else {
                    fabTranslationX = 0.0F;
                }
            } else {
                fabTranslationX = 0.0F;
            }
            float height;
            if ((0x42a6afL & dirtyFlags) != 0L) {
                float[] size;
                if (searchState != null) {
                    size = searchState.size;
                } else {
                    size = null;
                }
                // The size array holds the width at index 0 and the height at index 1;
                // getFromArray guards the index.
                if ((dirtyFlags & 0x42a2aeL) != 0L) {
                    if (size != null) {
                        height = ViewDataBinding.getFromArray(size, 1);
                    } else {
                        height = 0.0F;
                    }
                    if ((dirtyFlags & 0x42a0aeL) != 0L) {
                        // searchBar.getHeight() is the current laid-out height, which is 0 before
                        // layout. For example, a height of 800, a search bar 112 tall and an
                        // insetBottom of 48 give a contentOffset of 688 and a starting toolbar
                        // translation of 640 that the toolbar animator eases toward 0.
                        contentOffset = height - searchBar.getHeight();
                        if ((dirtyFlags & 0x42208cL) != 0L) {
                            float offsetAboveInset = contentOffset - insetBottom;
                            if (toolbarAnimator != null) {
                                rootTranslationY = toolbarAnimator.easeOut(offsetAboveInset, 0);
                            } else {
                                rootTranslationY = 0.0F;
                            }
                        } else {
                            rootTranslationY = 0.0F;
                        }
                    } else {
                        contentOffset = 0.0F;
                        rootTranslationY = 0.0F;
                    }
                } else {
                    contentOffset = 0.0F;
                    rootTranslationY = 0.0F;
                    height = 0.0F;
                }
                if (containerWidthFlags != 0L) {
                    float width;
                    if (size != null) {
                        width = ViewDataBinding.getFromArray(size, 0);
                    } else {
                        width = 0.0F;
                    }
                    if ((dirtyFlags & 0x420080L) != 0L) {
                        // fabOffset is the width minus dpToPx(87), and rootSize is capped at 1.14
                        // times the container width. For example, a width of 1200 with a container
                        // of 1000 gives a rootSize of 1140.
                        fabOffset = width - DimensionUtil.dpToPx(getRoot().getContext(), 87);
                    } else {
                        fabOffset = 0.0F;
                    }
                    rootSize = Math.min(width, scaledContainerWidth);
                } else {
                    fabOffset = 0.0F;
                    rootSize = 0.0F;
                }
            } else {
                fabOffset = 0.0F;
                rootSize = 0.0F;
                contentOffset = 0.0F;
                rootTranslationY = 0.0F;
                height = 0.0F;
            }
            if ((dirtyFlags & 0x4282a0L) != 0L) {
                ObservableInt searchBarHeight;
                if (searchState != null) {
                    searchBarHeight = searchState.observeHeight(searchBar);
                } else {
                    searchBarHeight = null;
                }
                updateRegistration(9, searchBarHeight);
                // The anchor offset is the height minus the observed search bar height, for
                // example 800 - 112 = 688; a missing height counts as 0.
                searchBarAnchorOffset = height - (searchBarHeight != null ? searchBarHeight.get() : 0);
            } else {
                searchBarAnchorOffset = 0.0F;
            }
        } else {
            toolbarAnimator = null;
            animators = null;
            backButtonAlpha = 0.0F;
            searchBarAlpha = 0.0F;
            overflowAlpha = 0.0F;
            searchViewScale = 0.0F;
            rootAlpha = 0.0F;
            searchViewAlpha = 0.0F;
            searchViewTranslationX = 0.0F;
            overflowTranslationX = 0.0F;
            tabOverflowAlpha = 0.0F;
            fabOffset = 0.0F;
            searchBarAnchorOffset = 0.0F;
            contentOffset = 0.0F;
            searchViewVisible = false;
            loadData = false;
            searchBarSize = 0.0F;
            tabAlpha = 0.0F;
            tabTranslationX = 0.0F;
            rootSize = 0.0F;
            menuRes = 0;
            statusBarHeight = 0.0F;
            toolbarFraction = 0.0F;
            searchBarTranslationY = 0.0F;
            fabTranslationX = 0.0F;
            rootTranslationY = 0.0F;
        }
        int backgroundColor;
        boolean lightBackground;
        int indicatorColor;
        int iconColor;
        int accentColor;
        int tabSelectedTextColor;
        int tabTextColor;
        // Colors derived from the theme
        if ((dirtyFlags & 0x740188L) != 0L) {
            // The tab indicator takes the theme's indicator color blended through the toolbar
            // animator, and becomes 0 when there is no animator.
            if ((dirtyFlags & 0x600188L) != 0L) {
                int themeIndicatorColor;
                if (menuState != null) {
                    themeIndicatorColor = menuState.getIndicatorColor();
                } else {
                    themeIndicatorColor = 0;
                }
                if (toolbarAnimator != null) {
                    indicatorColor = toolbarAnimator.blendColorAlpha(themeIndicatorColor, 0.0F, 1.0F);
                } else {
                    indicatorColor = 0;
                }
            } else {
                indicatorColor = 0;
            }
            if ((dirtyFlags & 0x440100L) != 0L && menuState != null) {
                accentColor = menuState.getAccentColor();
            } else {
                accentColor = 0;
            }
            // The icon and text colors are chosen against the background color, and
            // lightBackground is the opposite of isDarkColor. Bit 0x40000000 records the light
            // case for the shadow logic below.
            long backgroundFlags = dirtyFlags & 0x500188L;
            if (backgroundFlags != 0L) {
                if (menuState != null) {
                    backgroundColor = menuState.getBackgroundColor();
                } else {
                    backgroundColor = 0;
                }
                iconColor = ColorUtils.getIconColor(getRoot().getContext(), backgroundColor);
                int textColor = ColorUtils.getPrimaryTextColor(getRoot().getContext(), backgroundColor);
                lightBackground = !StatusBarAppearance.isDarkColor(backgroundColor);
                if (backgroundFlags != 0L) {
                    if (lightBackground) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // The tab text colors are blended by the toolbar animator: the normal color
                // between textColor and iconColor, and the selected color between a color resource
                // and textColor. Both are 0 without an animator.
                if (toolbarAnimator != null) {
                    tabTextColor = toolbarAnimator.blendColor(textColor, iconColor);
                    tabSelectedTextColor = toolbarAnimator.blendColor(ViewDataBinding.getColorFromResource(this.tabLayout, 2131100098), textColor);
                } else {
                    tabSelectedTextColor = 0;
                    tabTextColor = 0;
                }
            } else {
                backgroundColor = 0;
                iconColor = 0;
                tabSelectedTextColor = 0;
                tabTextColor = 0;
                lightBackground = false;
            }
        } else {
            backgroundColor = 0;
            iconColor = 0;
            tabSelectedTextColor = 0;
            tabTextColor = 0;
            lightBackground = false;
            accentColor = 0;
            indicatorColor = 0;
        }
        // This block runs only on a light background. The toolbar counts as fully shown above a
        // fraction of 0.96, and bit 0x8000000 (not fully shown) is what triggers the divider
        // animator lookup below.
        long lightFlags = dirtyFlags & 0x40000000L;
        boolean toolbarFullyShown;
        if (lightFlags != 0L) {
            toolbarFullyShown = (toolbarAnimator != null ? toolbarAnimator.fraction() : toolbarFraction) > 0.96;
            if (lightFlags != 0L) {
                dirtyFlags |= toolbarFullyShown ? 268435456L : 134217728L;
            }
        } else {
            toolbarFullyShown = false;
        }
        int rootColor;
        // In the selecting branch, accentColor is read again here because the earlier read
        // depended on a narrower mask. The not-selecting branch takes the theme's toolbar color,
        // and both stay 0 without a theme model.
        if ((0x6000000L & dirtyFlags) != 0L) {
            if ((0x4000000L & dirtyFlags) != 0L && menuState != null) {
                accentColor = menuState.getAccentColor();
            }
            if ((0x2000000L & dirtyFlags) != 0L && menuState != null) {
                rootColor = menuState.getToolbarColor();
            } else {
                rootColor = 0;
            }
        } else {
            rootColor = 0;
        }
        int titleTextColor;
        int titleIconColor;
        if ((dirtyFlags & 0x4d0140L) != 0L) {
            // While selecting, the toolbar takes the accent color
            if (selecting) {
                rootColor = accentColor;
            }
            // The title text and icon colors are derived from the final rootColor, so they follow
            // whichever color the toolbar background gets.
            titleTextColor = ColorUtils.getPrimaryTextColor(getRoot().getContext(), rootColor);
            titleIconColor = ColorUtils.getIconColor(getRoot().getContext(), rootColor);
        } else {
            titleTextColor = 0;
            rootColor = 0;
            titleIconColor = 0;
        }
        boolean dividerShown;
        // The divider animator is looked up only on a light background while the toolbar is not
        // fully shown; slot 3 is registered again with the same map. The divider counts as shown
        // above a fraction of 0.8.
        if ((0x8000000L & dirtyFlags) != 0L) {
            if (searchState != null) {
                animators = searchState.animators;
            }
            updateRegistration(3, animators);
            if (animators != null) {
                dividerAnimator = animators.get(2131296275);
            }
            dividerShown = (dividerAnimator != null ? dividerAnimator.fraction() : 0.0F) > 0.8;
        } else {
            dividerShown = false;
        }
        long lightShownFlags = dirtyFlags & 0x40000000L;
        int dividerMode;
        // dividerMode is 1 when the divider is shown (always so when the toolbar is fully shown)
        // and 2 otherwise. For example, a toolbar fraction of 0.5 with a divider fraction of 0.9
        // gives 1, and 0.5 with 0.5 gives 2.
        if (lightShownFlags != 0L) {
            if (toolbarFullyShown) {
                dividerShown = true;
            }
            if (lightShownFlags != 0L) {
                dirtyFlags |= dividerShown ? 16777216L : 8388608L;
            }
            if (dividerShown) {
                dividerMode = 1;
            } else {
                dividerMode = 2;
            }
        } else {
            dividerMode = 0;
        }
        // The mode is forced to 0 whenever the theme bits are clear or the background is dark, so
        // modes 1 and 2 reach the shadow only on a light background.
        long themeFlags = 0x500188L & dirtyFlags;
        if (themeFlags == 0L || !lightBackground) {
            dividerMode = 0;
        }
        // The alpha, scale and translation setters are gated on API 11, and the tint lists further
        // down on API 21; on older builds only those writes are skipped.
        if ((dirtyFlags & 0x400088L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                backButton.setAlpha(backButtonAlpha);
                searchBar.setAlpha(searchBarAlpha);
                toolbar.setAlpha(rootAlpha);
                overflowMenu.setAlpha(overflowAlpha);
                overflowMenu.setTranslationX(overflowTranslationX);
                searchView.setAlpha(searchViewAlpha);
                searchView.setScaleX(searchViewScale);
                searchView.setScaleY(searchViewScale);
                searchView.setTranslationX(searchViewTranslationX);
                this.tabOverflowMenu.setAlpha(tabOverflowAlpha);
                this.tabLayout.setTranslationX(tabTranslationX);
                this.tabLayout.setAlpha(tabAlpha);
            }
            // The search bar's size goes into the last bindLayoutParams argument, and loadData
            // tells tabSwipeView when to load.
            ViewBindings.bindLayoutParams(searchBar, null, null, null, null, null, null, null, searchBarSize);
            this.tabSwipeView.setLoadData(loadData);
            ViewBindings.bindVisible(searchView, searchViewVisible);
        }
        // One-time setup runs only when 0x400000 is set, which is the first pass and any pass
        // after invalidateAll. The tooltips, click listeners, tab overflow icon, dot color and
        // menu resource set here do not depend on any variable.
        if ((0x400000L & dirtyFlags) != 0L) {
            View backButtonView = backButton;
            ViewBindings.bindTooltip(backButtonView, backButtonView.getResources().getString(2131820985));
            View fabView = divider;
            ViewBindings.bindTooltip((ArrowFab) fabView, fabView.getResources().getString(2131821489));
            this.tabSwipeView.setTabLayout(this.tabLayout);
            overflowMenu.setMenuClickListener(menuClickListener);
            View titleCloseView = this.closeSearchButton;
            ViewBindings.bindTooltip(titleCloseView, titleCloseView.getResources().getString(2131820768));
            ClickBindings.setDebouncedClickListener(this.closeSearchButton, secondaryClickListener);
            OverflowMenu tabOverflowIconMenu = this.tabOverflowMenu;
            tabOverflowIconMenu.setOverflowIcon(AppCompatResources.getDrawable(tabOverflowIconMenu.getContext(), 2131230970));
            OverflowMenu tabOverflowDotMenu = this.tabOverflowMenu;
            tabOverflowDotMenu.setDotColor(ViewDataBinding.getColorFromResource(tabOverflowDotMenu, 2131100098));
            this.tabOverflowMenu.setMenuRes(2131558405);
            View titleDoneView = this.searchClearButton;
            ViewBindings.bindTooltip(titleDoneView, titleDoneView.getResources().getString(android.R.string.ok));
            ClickBindings.setDebouncedClickListener(this.searchClearButton, tertiaryClickListener);
        }
        // Background-dependent colors: the back button's tint and both overflow menus use
        // iconColor, while the search bar and the shadow get the background color.
        if ((0x500100L & dirtyFlags) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                backButton.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }
            ViewBindingAdapter.setBackground(searchBar, Converters.convertColorToDrawable(backgroundColor));
            overflowMenu.setOverflowColor(iconColor);
            this.tabOverflowMenu.setOverflowColor(iconColor);
            ViewBindingAdapter.setBackground(shadow, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0x420082L) != 0L) {
            // The back button's gesture binding uses contentOffset, the FAB click listener (null
            // when there is no presenter) and two fixed animator keys.
            GestureBinding.bind(backButton, searchState, contentOffset, true, fabClickListener, 2131296272, 2131296276, null);
        }
        if ((dirtyFlags & 0x4080a8L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            searchBar.setTranslationY(searchBarTranslationY);
            this.tabSwipeView.setTranslationY(searchBarTranslationY);
        }
        // While selecting, the search bar is disabled and the close button, title and clear button
        // are shown; otherwise the reverse.
        if ((0x410040L & dirtyFlags) != 0L) {
            StateBindings.setEnabled(searchBar, notSelecting);
            ViewBindings.bindVisible(this.closeSearchButton, selecting);
            ViewBindings.bindVisible(titleText, selecting);
            ViewBindings.bindVisible(this.searchClearButton, selecting);
        }
        if ((dirtyFlags & 0x4282a0L) != 0L) {
            // The search bar's gesture binding is anchored by searchBarAnchorOffset and by the
            // anchor id, which is 0 unless the tab state is loaded.
            GestureBinding.bind(searchBar, searchState, searchBarAnchorOffset, true, null, 2131296272, searchBarAnchorId, null);
        }
        // The view held in the divider field is an ArrowFab; it takes the accent color, then its
        // translation and gesture binding below.
        if ((0x440100L & dirtyFlags) != 0L) {
            ((ArrowFab) divider).setFabColor(accentColor);
        }
        if ((dirtyFlags & 0x400098L) != 0L) {
            ((ArrowFab) divider).setAppTranslationX(fabTranslationX);
        }
        if ((0x420080L & dirtyFlags) != 0L) {
            GestureBinding.bind((ArrowFab) divider, searchState, fabOffset, false, null, 2131296273, null, null);
        }
        if ((dirtyFlags & 0x42208cL) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            toolbar.setTranslationY(rootTranslationY);
        }
        // rootColor, which is the accent color while selecting and the toolbar color otherwise,
        // becomes the toolbar background, with the title and icons tinted to match.
        if ((dirtyFlags & 0x4d0140L) != 0L) {
            ViewBindingAdapter.setBackground(toolbar, Converters.convertColorToDrawable(rootColor));
            titleText.setTextColor(titleTextColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.closeSearchButton.setImageTintList(Converters.convertColorToColorStateList(titleIconColor));
                this.searchClearButton.setImageTintList(Converters.convertColorToColorStateList(titleIconColor));
            }
        }
        if ((0x420481L & dirtyFlags) != 0L) {
            ViewBindings.bindLayoutParams(toolbar, null, null, null, null, null, null, rootSize, null);
        }
        if ((dirtyFlags & 0x401002L) != 0L) {
            overflowMenu.setDotColor(dotColor);
        }
        if ((0x40008aL & dirtyFlags) != 0L) {
            overflowMenu.setMenuRes(menuRes);
        }
        // Both overflow menus share the same pair of listeners. The search view receives the
        // presenter itself as its search listener, and null when there is none.
        if ((dirtyFlags & 0x400002L) != 0L) {
            overflowMenu.setMenuState(menuStateListener);
            overflowMenu.setMenuItemClickListener(menuItemClickListener);
            searchView.setSearchListener(toolbarState);
            this.tabOverflowMenu.setMenuState(menuStateListener);
            this.tabOverflowMenu.setMenuItemClickListener(menuItemClickListener);
        }
        // The shadow's visibility follows dividerMode, and the tab text colors are reapplied
        // whenever any theme bit changed.
        if (themeFlags != 0L) {
            VisibilityBinding.bindVisibility(shadow, dividerMode);
            TabLayoutBindings.setTabTextColors(this.tabLayout, tabTextColor, tabSelectedTextColor);
        }
        // The shadow's height is set to statusBarHeight.
        if ((dirtyFlags & 0x40408cL) != 0L) {
            ViewBindings.bindLayoutParams(shadow, null, null, null, null, null, null, null, statusBarHeight);
        }
        if ((0x600188L & dirtyFlags) != 0L) {
            this.tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        }
        // The tab-selected listener comes straight from the presenter's tabListener field, and is
        // null without a presenter.
        if ((dirtyFlags & 0x400802L) != 0L) {
            TabLayoutBindings.setTabSelectedListener(this.tabLayout, tabSelectedListener);
        }
        // The tab layout uses the same contentOffset as the back button but the same anchor id as
        // the search bar.
        if ((dirtyFlags & 0x4280a0L) != 0L) {
            GestureBinding.bind(this.tabLayout, searchState, contentOffset, true, null, 2131296272, searchBarAnchorId, null);
        }
    }

    /**
     * A mutable wrapper, so one instance can survive across passes while its presenter is swapped.
     * setValue returns this, or null for a null presenter, so the caller installs no listener in
     * that case. onClick forwards to the presenter and returns its result.
     */
    public static class FabClickListener implements GestureBinding.GestureClickListener {
        private MainPresenter value;

        public FabClickListener setValue(MainPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onClick(View view) {
            return value.onClick(view);
        }
    }

    /**
     * Forwards each selected menu item to the presenter's onMenuItemSelected. setValue returns
     * null for a null presenter, in the same way as FabClickListener.
     */
    public static class PrimaryMenuListener implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter value;

        @Override
        public void onItemSelected(MenuItem item) {
            value.onMenuItemSelected(item);
        }

        public PrimaryMenuListener setValue(MainPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Forwards each selected menu item to the presenter's onCheckableMenuItem. It is handed to the
     * menus through setMenuState, while PrimaryMenuListener goes through setMenuItemClickListener.
     */
    public static class SecondaryMenuListener implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter value;

        @Override
        public void onItemSelected(MenuItem item) {
            value.onCheckableMenuItem(item);
        }

        public SecondaryMenuListener setValue(MainPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
