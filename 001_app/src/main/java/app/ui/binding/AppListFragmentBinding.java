/*
 * Keeps a screen's toolbar, search bar, tab strip, overflow menus and fab-like divider in step
 * with six bound variables and the observables they expose. Setters and observable callbacks only
 * OR bits into a shared dirty mask under the instance lock and request a rebind. executeBindings
 * later copies and clears that mask, recomputes only the values whose mask bits are set, and
 * pushes them to the views. Animator fractions from the list model's map drive alphas,
 * translations, elevations, visibility and menu choice, while the menu state supplies the colours.
 * Three click callbacks and three small handler classes route view events back to the bound
 * presenter and controller.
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

import app.main.MainPageController;
import app.main.MainPresenter;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import app.util.ColorUtils;
import app.util2.DimensionUtil;
import app.util.StatusBarAppearance;

import app.ui3.PositionClickListener;

import app.binding.GestureBinding;
import app.binding.VisibilityBinding;

import app.binding2.ViewBindings;

import bindings.ClickBindings;
import bindings.StateBindings;
import bindings.TabLayoutBindings;

import com.mirotra.icebox.uiComponent.view.ArrowFabInverse;
import com.mirotra.icebox.uiComponent.view.OverflowMenu;
import com.mirotra.icebox.uiComponent.view.PersistentSearchView;
import com.mirotra.icebox.uiComponent.view.fragmentView.EditSwipeFragmentView;
import com.google.android.material.tabs.TabLayout;

/**
 * The parent ToolbarBinding2 holds the thirteen view fields and the bound-variable fields such as
 * mToolbarState read here. Implementing ItemClickListener lets the three PositionClickListener
 * callbacks report back through onItemClick with their source ids.
 */
public class AppListFragmentBinding extends ToolbarBinding2 implements PositionClickListener.ItemClickListener {
    /**
     * Both tables are null, so mapBindings maps the views with no included layouts and no id-only
     * lookup table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Listener wrappers are cached across rebinds, so a presenter change re-targets the same
     * instance instead of allocating a new one. Each is created lazily in executeBindings the
     * first time a non-null presenter is bound.
     */
    private ClickHandler clickHandler;
    private OverflowItemHandler overflowItemHandler;
    private MenuItemHandler menuItemHandler;
    /**
     * Each bit marks one dependency. Values 1 to 2097152 mark a single variable or observable
     * property as changed, and 4194304 means rebind everything. Every mask in executeBindings that
     * tests change bits includes 4194304, so a full rebind recomputes all values. Starting at -1
     * sets every bit, so hasPendingBindings reports true even before invalidateAll narrows the
     * mask.
     */
    private long mDirtyFlags = -1L;
    /**
     * The callbacks are tagged 1, 2 and 3. PositionClickListener hands the tag to onItemClick,
     * which picks the action by it.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * mapBindings collects the 13 views under root into an array, and the private constructor
     * casts each index to the matching parent field.
     */
    public AppListFragmentBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 13, sIncludes, sViewsWithIds));
    }

    private AppListFragmentBinding(DataBindingComponent bindings, View root, Object[] objArray) {
        // The 10 is the number of observable slots that updateRegistration may use, matching the
        // local field ids 0 to 9 dispatched in onFieldChange.
        super(bindings, root, 10, (ImageButton) objArray[9], (RelativeLayout) objArray[5], (View) objArray[11], (RelativeLayout) objArray[0], (EditSwipeFragmentView) objArray[12], (OverflowMenu) objArray[7], (PersistentSearchView) objArray[10], (ImageButton) objArray[3], (TextView) objArray[4], (OverflowMenu) objArray[8], (ImageButton) objArray[2], (View) objArray[1], (TabLayout) objArray[6]);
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
        // Stores this binding on the root view so the data binding library can retrieve it from
        // that view later.
        super.setRootTag(root);
        this.mCallback3 = new PositionClickListener(this, 3);
        this.mCallback2 = new PositionClickListener(this, 2);
        this.mCallback1 = new PositionClickListener(this, 1);
        // Sets only the full-rebind bit and schedules the first executeBindings, so the views are
        // filled even if no variable is ever set.
        this.invalidateAll();
    }

    /**
     * Handles slot 1, the MainPresenter registered by setToolbarState. Field id 0 means the whole
     * object changed and sets the same bit the setter does. Id 76 sets 2048, which only refreshes
     * the tab listener, and id 10 sets 4096, which only refreshes the dot colour. Any other id
     * returns false, so no rebind is requested.
     */
    private boolean onChangeViewModel(MainPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 76) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 6, the MainPageController registered by setOverflowState. Id 33 sets 65536,
     * which feeds the expanded-dependent masks for search enabling, close, title and clear
     * visibility, and the toolbar colours.
     */
    private boolean onChangeBottomBar(MainPageController overflowState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 5, the ProgressViewModel registered by setTabState. Id 32 sets 32768, which
     * reaches the loaded-dependent search bar offset, the search animator key and the gesture
     * bindings that use them.
     */
    private boolean onChangeToolbarModel(ProgressViewModel tabState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 8, the ThemeViewModel registered by setMenuState. Id 15 sets 262144 for the
     * accent colour, 6 sets 524288 for the toolbar colours, 80 sets 1048576 for the primary
     * colour, and 3 sets 2097152 for the tab indicator colour.
     */
    private boolean onChangeNavigationModel(ThemeViewModel menuState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
            }

            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 524288L;
            }

            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576L;
            }

            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 7, the ViewMetrics registered by setSearchState. Id 68 sets 131072, the bit
     * behind every use of the size bounds. Ids 30 and 5 reuse bits 4 and 8 of the insets and
     * animator-map slots, so replacing those objects on the model reruns the same work as a change
     * inside them.
     */
    private boolean onChangeListModel(ViewMetrics searchState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }

            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 3, the animator map. Only field id 0 is acted on, and it sets bit 8, the same
     * bit as list-model property 5.
     */
    private boolean onChangeTabs(ObservableMap<Integer, ViewMetrics.FractionAnimator> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 9, the search bar height observable from observeHeight. Bit 512 only recomputes
     * searchBarSpan and the search bar gesture binding.
     */
    private boolean onChangeScrollOffset(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 2, the insets object. Id 8 sets 8192, which gates the bottom-inset read, and id
     * 82 sets 16384, which gates the top-inset read.
     */
    private boolean onChangeSearchState(ViewMetrics.InsetsState observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }

            return true;
        } else if (fieldId == 82) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 4, the toolbar width observable. Bit 16 recomputes the divider's translation
     * and the alphas that share the fab animator.
     */
    private boolean onChangeSelectionCount(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 0, the container width observable. Bit 1 recomputes the scaled width behind
     * toolbarLimit.
     */
    private boolean onChangeTitleIndex(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4194304L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 1:
                return this.onChangeViewModel((MainPresenter) object, fieldId);
            case 2:
                return this.onChangeSearchState((ViewMetrics.InsetsState) object, fieldId);
            case 4:
                return this.onChangeSelectionCount((ObservableInt) object, fieldId);
            case 5:
                return this.onChangeToolbarModel((ProgressViewModel) object, fieldId);
            case 0:
                return this.onChangeTitleIndex((ObservableInt) object, fieldId);
            case 6:
                return this.onChangeBottomBar((MainPageController) object, fieldId);
            case 8:
                return this.onChangeNavigationModel((ThemeViewModel) object, fieldId);
            case 7:
                return this.onChangeListModel((ViewMetrics) object, fieldId);
            case 9:
                return this.onChangeScrollOffset((ObservableInt) object, fieldId);
            case 3:
                return this.onChangeTabs((ObservableMap<Integer, ViewMetrics.FractionAnimator>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (12 == variableId) {
            this.setToolbarState((MainPresenter) value);
        } else if (45 == variableId) {
            this.setContainer((ViewGroup) value);
        } else if (71 == variableId) {
            this.setTabState((ProgressViewModel) value);
        } else if (69 == variableId) {
            this.setOverflowState((MainPageController) value);
        } else if (86 == variableId) {
            this.setSearchState((ViewMetrics) value);
        } else {
            if (77 != variableId) {
                return false;
            }

            this.setMenuState((ThemeViewModel) value);
        }

        return true;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        MainPresenter toolbarState;
        switch (sourceId) {
            case 1:
                if (this.mOverflowState != null) {
                    this.mOverflowState.goBack();
                }
                break;
            case 2:
                if (this.mOverflowState != null) {
                    this.mOverflowState.showConfirmDialog();
                }
                break;
            case 3:
                toolbarState = this.mToolbarState;
                if (toolbarState != null) {
                    toolbarState.clearSelection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setToolbarState(@Nullable MainPresenter value) {
        this.updateRegistration(1, value);
        this.mToolbarState = value;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setContainer(@Nullable ViewGroup value) {
        this.mContainer = value;
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }

        this.notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setOverflowState(@Nullable MainPageController value) {
        this.updateRegistration(6, value);
        this.mOverflowState = value;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public void setTabState(@Nullable ProgressViewModel value) {
        this.updateRegistration(5, value);
        this.mTabState = value;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setMenuState(@Nullable ThemeViewModel value) {
        this.updateRegistration(8, value);
        this.mMenuState = value;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setSearchState(@Nullable ViewMetrics value) {
        this.updateRegistration(7, value);
        this.mSearchState = value;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Every variable is read once into a local, so the whole pass works from one set of
        // objects.
        MainPresenter presenter = this.mToolbarState;
        ViewGroup container = this.mContainer;
        ProgressViewModel tabViewModel = this.mTabState;
        MainPageController overflowController = this.mOverflowState;
        ViewMetrics listViewModel = this.mSearchState;
        ThemeViewModel menuViewModel = this.mMenuState;
        ViewMetrics.FractionAnimator overflowFade = null;
        ClickHandler clickHandler;
        TabLayout.OnTabSelectedListener tabListener;
        int dotColor;
        MenuItemHandler menuItemHandler;
        OverflowItemHandler overflowItemHandler;

        // 4331658 is the union of the four presenter masks below. When none of them is dirty,
        // every presenter-derived value stays null or 0, and the view updates that use them are
        // skipped under the same masks.
        if ((dirtyFlags & 4331658L) != 0L) {
            if ((dirtyFlags & 4325506L) != 0L && presenter != null) {
                // Reusing the cached handler keeps one listener identity across rebinds. setTarget
                // returns the handler only when the presenter is non-null.
                ClickHandler cachedClickHandler = this.clickHandler;
                if (cachedClickHandler == null) {
                    cachedClickHandler = new ClickHandler();
                    this.clickHandler = cachedClickHandler;
                }

                clickHandler = cachedClickHandler.setTarget(presenter);
            } else {
                clickHandler = null;
            }

            // Bit 4096 (presenter property 10) limits this read to the passes where the dot colour
            // can change.
            if ((dirtyFlags & 4198402L) != 0L && presenter != null) {
                dotColor = presenter.color;
            } else {
                dotColor = 0;
            }

            if ((dirtyFlags & 4194306L) != 0L && presenter != null) {
                OverflowItemHandler cachedOverflowItemHandler = this.overflowItemHandler;
                if (cachedOverflowItemHandler == null) {
                    cachedOverflowItemHandler = new OverflowItemHandler();
                    this.overflowItemHandler = cachedOverflowItemHandler;
                }

                overflowItemHandler = cachedOverflowItemHandler.setTarget(presenter);
                MenuItemHandler cachedMenuItemHandler = this.menuItemHandler;
                if (cachedMenuItemHandler == null) {
                    cachedMenuItemHandler = new MenuItemHandler();
                    this.menuItemHandler = cachedMenuItemHandler;
                }

                menuItemHandler = cachedMenuItemHandler.setTarget(presenter);
            } else {
                overflowItemHandler = null;
                menuItemHandler = null;
            }

            // Bit 2048 (presenter property 76) limits this read to the passes where the tab
            // listener can change.
            if ((dirtyFlags & 4196354L) != 0L && presenter != null) {
                tabListener = presenter.tabListener;
            } else {
                tabListener = null;
            }
        } else {
            tabListener = null;
            menuItemHandler = null;
            overflowItemHandler = null;
            clickHandler = null;
            dotColor = 0;
        }

        // searchBarOffset uses 56dp when not loaded and this 112dp when loaded, both negated, so
        // the search bar's translation end point lies above its resting place.
        int tallSearchBarDp = 112;
        float searchBarOffset;
        int searchAnimId;
        if ((dirtyFlags & 4358824L) != 0L) {
            boolean loaded;
            if (tabViewModel != null) {
                loaded = tabViewModel.loaded;
            } else {
                loaded = false;
            }

            // record which side of the condition the dependent expressions took
            if ((dirtyFlags & 4227240L) != 0L) {
                // These branch bits are set only in the local copy and are never stored back into
                // mDirtyFlags.
                dirtyFlags |= loaded ? 4294967296L : 2147483648L;
            }

            if ((dirtyFlags & 4358816L) != 0L) {
                dirtyFlags |= loaded ? 17179869184L : 8589934592L;
            }

            searchBarOffset = (dirtyFlags & 4227240L) != 0L ? -DimensionUtil.dpToPx(this.getRoot().getContext(), !loaded ? 56 : tallSearchBarDp) : 0.0F;
            // searchAnimId is the animator key given to the search bar and tab layout gesture
            // bindings. It holds that key only once the tab state is loaded, and 0 otherwise.
            if ((dirtyFlags & 4358816L) != 0L && loaded) {
                searchAnimId = 2131296276;
            } else {
                searchAnimId = 0;
            }
        } else {
            searchBarOffset = 0.0F;
            searchAnimId = 0;
        }

        // 5046592 covers the overflow controller, its property 33 and theme properties 6 and 15,
        // which together feed the expanded-dependent colours and visibility.
        long overflowFlags = dirtyFlags & 5046592L;
        boolean searchEnabled;
        boolean expanded;
        if (overflowFlags != 0L) {
            if (overflowController != null) {
                expanded = overflowController.expanded;
            } else {
                expanded = false;
            }

            if (overflowFlags != 0L) {
                // Bit 67108864 later selects the accent colour and 33554432 the theme's toolbar
                // colour.
                dirtyFlags |= expanded ? 67108864L : 33554432L;
            }

            // Only the controller bits matter here, and the search bar is enabled exactly when the
            // controller is not expanded.
            if ((dirtyFlags & 4259904L) != 0L) {
                searchEnabled = !expanded;
            } else {
                searchEnabled = false;
            }
        } else {
            expanded = false;
            searchEnabled = false;
        }

        float shadowElevation;
        float searchBarElevation;
        float primaryFraction;
        ViewMetrics.FractionAnimator primaryAnim;
        float fabRange;
        float fabAppTranslationX;
        float toolbarTranslationY;
        float searchBarSpan;
        float searchBarAlpha;
        float searchViewScale;
        float backButtonAlpha;
        float searchViewAlpha;
        boolean loadData;
        float searchBarRange;
        boolean searchViewVisible;
        float toolbarAlpha;
        float overflowMenuAlpha;
        float backButtonTranslationX;
        float toolbarLimit;
        boolean overflowMenuVisible;
        float tabLayoutAlpha;
        float tabOverflowAlpha;
        float searchViewTranslationX;
        ObservableMap<Integer, ViewMetrics.FractionAnimator> animators;
        int menuRes;
        float searchBarTranslationY;
        // 7530431 collects every input of the geometry and animator values. Outside it, all of
        // them stay zero or null.
        if ((dirtyFlags & 7530431L) != 0L) {
            long containerFlags = dirtyFlags & 4326529L;
            float scaledContainerWidth;
            if (containerFlags != 0L) {
                ObservableInt containerWidth;
                if (listViewModel != null) {
                    // observeWidth is asked again on each pass. updateRegistration(0, ...) then
                    // keeps slot 0 watching whichever observable it returns, so width changes come
                    // back through onChangeTitleIndex.
                    containerWidth = listViewModel.observeWidth(container);
                } else {
                    containerWidth = null;
                }

                this.updateRegistration(0, containerWidth);
                // Example: a container width of 1000 gives 1140, which toolbarLimit later caps at
                // the left bound. A null observable gives 0.
                scaledContainerWidth = (containerWidth != null ? containerWidth.get() : 0) * 1.14F;
            } else {
                scaledContainerWidth = 0.0F;
            }

            float topInset;
            float bottomInset;
            if ((dirtyFlags & 4350092L) != 0L) {
                ViewMetrics.InsetsState insets;
                if (listViewModel != null) {
                    insets = listViewModel.insets;
                } else {
                    insets = null;
                }

                // Registering the insets in slot 2 makes property ids 82 and 8 set the bits that
                // gate the top and bottom inset reads.
                this.updateRegistration(2, insets);
                if ((dirtyFlags & 4333708L) != 0L && insets != null) {
                    bottomInset = insets.bottom;
                } else {
                    bottomInset = 0.0F;
                }

                if ((dirtyFlags & 4210828L) != 0L && insets != null) {
                    topInset = insets.top;
                } else {
                    topInset = 0.0F;
                }
            } else {
                topInset = 0.0F;
                bottomInset = 0.0F;
            }

            ViewMetrics.FractionAnimator fabAnim;
            if ((dirtyFlags & 7528894L) != 0L) {
                if (listViewModel != null) {
                    animators = listViewModel.animators;
                } else {
                    animators = null;
                }

                // Slot 3 now watches this map, so adding or replacing an entry sets bit 8 and
                // reruns these reads.
                this.updateRegistration(3, animators);
                float primaryLerp;
                if ((dirtyFlags & 7496094L) != 0L) {
                    if (animators != null) {
                        // Each animator is looked up by a fixed key. A missing key gives null, and
                        // every value derived from it falls back to 0.
                        primaryAnim = animators.get(2131296272);
                    } else {
                        primaryAnim = null;
                    }

                    long alphaFlags = dirtyFlags & 4194440L;
                    // With primaryAnim present, the back button's translation comes from lerp with
                    // ends of -120dp and -40dp converted to pixels. Without it, all three values
                    // are 0.
                    if (alphaFlags != 0L && primaryAnim != null) {
                        primaryLerp = primaryAnim.lerp(1, 0);
                        tabOverflowAlpha = primaryAnim.easeIn(0, 1);
                        backButtonTranslationX = primaryAnim.lerp(-DimensionUtil.dpToPx(this.getRoot().getContext(), 120), -DimensionUtil.dpToPx(this.getRoot().getContext(), 40));
                    } else {
                        backButtonTranslationX = 0.0F;
                        primaryLerp = 0.0F;
                        tabOverflowAlpha = 0.0F;
                    }

                    if ((dirtyFlags & 4194442L) != 0L) {
                        if (primaryAnim != null) {
                            primaryFraction = primaryAnim.fraction();
                        } else {
                            primaryFraction = 0.0F;
                        }

                        if (alphaFlags != 0L) {
                            // Example: a fraction of 1.0 hides the overflow menu and turns
                            // loadData on, while 0.5 keeps the menu visible and loadData off. A
                            // fraction of 1.2 also turns loadData on, but it still shows the menu
                            // because the test is an exact inequality.
                            overflowMenuVisible = primaryFraction != 1.0F;
                            if (primaryFraction >= 1.0F) {
                                loadData = true;
                            } else {
                                loadData = false;
                            }
                        } else {
                            loadData = false;
                            overflowMenuVisible = false;
                        }

                        boolean collapsed;
                        // Only an exact 0 counts as collapsed, so any nonzero fraction, even 0.01,
                        // asks the presenter for the other menu resource.
                        if (primaryFraction == 0.0F) {
                            collapsed = true;
                        } else {
                            collapsed = false;
                        }

                        if (presenter != null) {
                            menuRes = presenter.getMenuResId(collapsed);
                        } else {
                            menuRes = 0;
                        }
                    } else {
                        menuRes = 0;
                        primaryFraction = 0.0F;
                        loadData = false;
                        overflowMenuVisible = false;
                    }

                    // The top inset is the second end passed to easeOut, and it is 0 when no
                    // insets object is bound.
                    if ((dirtyFlags & 4210828L) != 0L && primaryAnim != null) {
                        shadowElevation = primaryAnim.easeOut(0, topInset);
                    } else {
                        shadowElevation = 0.0F;
                    }
                } else {
                    primaryAnim = null;
                    shadowElevation = 0.0F;
                    backButtonTranslationX = 0.0F;
                    primaryFraction = 0.0F;
                    loadData = false;
                    overflowMenuVisible = false;
                    primaryLerp = 0.0F;
                    tabOverflowAlpha = 0.0F;
                    menuRes = 0;
                }

                // 4227240 also carries the tab-state bits, because searchBarOffset, which depends
                // on loaded, is one end of the search bar translation.
                if ((dirtyFlags & 4227240L) != 0L) {
                    ViewMetrics.FractionAnimator searchBarAnim;
                    if (animators != null) {
                        searchBarAnim = animators.get(2131296277);
                    } else {
                        searchBarAnim = null;
                    }

                    if ((dirtyFlags & 4194440L) != 0L && searchBarAnim != null) {
                        searchBarAlpha = searchBarAnim.easeIn(1, 0);
                    } else {
                        searchBarAlpha = 0.0F;
                    }

                    if (searchBarAnim != null) {
                        searchBarTranslationY = searchBarAnim.easeIn(0, searchBarOffset);
                    } else {
                        searchBarTranslationY = 0.0F;
                    }
                } else {
                    searchBarTranslationY = 0.0F;
                    searchBarAlpha = 0.0F;
                }

                if ((dirtyFlags & 4194456L) != 0L) {
                    if (animators != null) {
                        fabAnim = animators.get(2131296273);
                    } else {
                        fabAnim = null;
                    }

                    if ((dirtyFlags & 4194440L) != 0L) {
                        if (fabAnim != null) {
                            backButtonAlpha = fabAnim.lerp(1, -9);
                            tabLayoutAlpha = fabAnim.easeIn(1, 0.6F);
                        } else {
                            tabLayoutAlpha = 0.0F;
                            backButtonAlpha = 0.0F;
                        }

                        // Example: a primaryLerp of 0.5 and a backButtonAlpha of 0.8 give an
                        // overflow menu alpha of 0.4. A missing animator makes its factor 0, so
                        // the product is 0.
                        overflowMenuAlpha = primaryLerp * backButtonAlpha;
                    } else {
                        overflowMenuAlpha = 0.0F;
                        tabLayoutAlpha = 0.0F;
                        backButtonAlpha = 0.0F;
                    }
                } else {
                    fabAnim = null;
                    overflowMenuAlpha = 0.0F;
                    tabLayoutAlpha = 0.0F;
                    backButtonAlpha = 0.0F;
                }

                // The toolbar and search animators are read only under 4194440, the same mask that
                // guards the alpha, scale and translation updates that consume them.
                if ((dirtyFlags & 4194440L) != 0L) {
                    ViewMetrics.FractionAnimator toolbarAnim;
                    ViewMetrics.FractionAnimator searchAnim;
                    if (animators != null) {
                        toolbarAnim = animators.get(2131296274);
                        searchAnim = animators.get(2131296276);
                    } else {
                        toolbarAnim = null;
                        searchAnim = null;
                    }

                    if (toolbarAnim != null) {
                        toolbarAlpha = toolbarAnim.easeIn(1, 0);
                    } else {
                        toolbarAlpha = 0.0F;
                    }

                    float searchFraction;
                    if (searchAnim != null) {
                        // The search bar elevation ends are 56dp and 112dp converted to pixels,
                        // and the search view translation starts at 84dp.
                        searchBarElevation = searchAnim.lerp(DimensionUtil.dpToPx(this.getRoot().getContext(), 56), DimensionUtil.dpToPx(this.getRoot().getContext(), 112));
                        searchFraction = searchAnim.fraction();
                        searchViewAlpha = searchAnim.easeIn(0, 1);
                        searchViewTranslationX = searchAnim.easeOut(DimensionUtil.dpToPx(this.getRoot().getContext(), 84), 0);
                        searchViewScale = searchAnim.easeOut(0.4F, 1);
                    } else {
                        searchViewTranslationX = 0.0F;
                        searchViewScale = 0.0F;
                        searchBarElevation = 0.0F;
                        searchViewAlpha = 0.0F;
                        searchFraction = 0.0F;
                    }

                    // Example: a search fraction of 0.4 hides the search view and 0.41 shows it,
                    // because the comparison is strict.
                    searchViewVisible = searchFraction > 0.4F;
                } else {
                    searchViewVisible = false;
                    searchBarElevation = 0.0F;
                    searchViewScale = 0.0F;
                    toolbarAlpha = 0.0F;
                    searchViewAlpha = 0.0F;
                    searchViewTranslationX = 0.0F;
                }
            } else {
                fabAnim = null;
                primaryAnim = null;
                animators = null;
                loadData = false;
                searchViewVisible = false;
                primaryFraction = 0.0F;
                searchBarElevation = 0.0F;
                overflowMenuVisible = false;
                searchViewTranslationX = 0.0F;
                searchBarAlpha = 0.0F;
                menuRes = 0;
                tabOverflowAlpha = 0.0F;
                backButtonTranslationX = 0.0F;
                searchViewScale = 0.0F;
                backButtonAlpha = 0.0F;
                overflowMenuAlpha = 0.0F;
                tabLayoutAlpha = 0.0F;
                toolbarAlpha = 0.0F;
                searchViewAlpha = 0.0F;
                searchBarTranslationY = 0.0F;
                shadowElevation = 0.0F;
            }

            // Bit 16 comes from slot 4, the toolbar width observable registered just below.
            if ((dirtyFlags & 4194456L) != 0L) {
                ObservableInt toolbarWidth;
                if (listViewModel != null) {
                    toolbarWidth = listViewModel.observeWidth(this.toolbar);
                } else {
                    toolbarWidth = null;
                }

                this.updateRegistration(4, toolbarWidth);
                float toolbarWidthValue = toolbarWidth != null ? toolbarWidth.get() : 0;
                // Example: a toolbar width of 800 px with 80dp equal to 200 px gives a fabTravel
                // of 600. interpolate also receives both animators, the full width and -200 as its
                // last value.
                float fabTravel = toolbarWidthValue - DimensionUtil.dpToPx(this.getRoot().getContext(), 80);
                if (listViewModel != null) {
                    fabAppTranslationX = listViewModel.interpolate(primaryAnim, fabAnim, toolbarWidthValue, fabTravel, -DimensionUtil.dpToPx(this.getRoot().getContext(), 80));
                } else {
                    fabAppTranslationX = 0.0F;
                }
            } else {
                fabAppTranslationX = 0.0F;
            }

            float boundsEnd;
            // The bounds come from listViewModel.size. getFromArray returns 0 for a null array or
            // an index past its end, so a short array still yields values.
            if ((dirtyFlags & 4368047L) != 0L) {
                float[] bounds;
                if (listViewModel != null) {
                    bounds = listViewModel.size;
                } else {
                    bounds = null;
                }

                if ((dirtyFlags & 4367022L) != 0L) {
                    if (bounds != null) {
                        boundsEnd = ViewDataBinding.getFromArray(bounds, 1);
                    } else {
                        boundsEnd = 0.0F;
                    }

                    if ((dirtyFlags & 4366510L) != 0L) {
                        // This reads the search bar's current height directly rather than through
                        // an observable, so a height change alone does not recompute it.
                        // searchBarSpan below uses the observed height instead.
                        searchBarRange = boundsEnd - this.searchBar.getHeight();
                        if ((dirtyFlags & 4333708L) != 0L) {
                            // Example: boundsEnd 1800, a bar height of 150 and a bottom inset of
                            // 100 give a travel of 1550, which is easeOut's first end with 0 as
                            // the second.
                            float toolbarTravel = searchBarRange - bottomInset;
                            if (primaryAnim != null) {
                                toolbarTranslationY = primaryAnim.easeOut(toolbarTravel, 0);
                            } else {
                                toolbarTranslationY = 0.0F;
                            }
                        } else {
                            toolbarTranslationY = 0.0F;
                        }
                    } else {
                        searchBarRange = 0.0F;
                        toolbarTranslationY = 0.0F;
                    }
                } else {
                    searchBarRange = 0.0F;
                    toolbarTranslationY = 0.0F;
                    boundsEnd = 0.0F;
                }

                if (containerFlags != 0L) {
                    float boundsStart;
                    if (bounds != null) {
                        boundsStart = ViewDataBinding.getFromArray(bounds, 0);
                    } else {
                        boundsStart = 0.0F;
                    }

                    // Example: a boundsStart of 900 with 80dp equal to 200 px gives a fabRange of
                    // 700, the range handed to the divider's gesture binding.
                    if ((dirtyFlags & 4325504L) != 0L) {
                        fabRange = boundsStart - DimensionUtil.dpToPx(this.getRoot().getContext(), 80);
                    } else {
                        fabRange = 0.0F;
                    }

                    // Example: a boundsStart of 900 against a scaled width of 1140 gives a limit
                    // of 900.
                    toolbarLimit = Math.min(boundsStart, scaledContainerWidth);
                } else {
                    toolbarLimit = 0.0F;
                    fabRange = 0.0F;
                }
            } else {
                toolbarLimit = 0.0F;
                fabRange = 0.0F;
                searchBarRange = 0.0F;
                toolbarTranslationY = 0.0F;
                boundsEnd = 0.0F;
            }

            if ((dirtyFlags & 4358816L) != 0L) {
                ObservableInt searchBarHeight;
                if (listViewModel != null) {
                    searchBarHeight = listViewModel.observeHeight(this.searchBar);
                } else {
                    searchBarHeight = null;
                }

                this.updateRegistration(9, searchBarHeight);
                // This uses the height observable registered in slot 9, so a height change sets
                // bit 512 and recomputes only this span and the views that use it.
                searchBarSpan = boundsEnd - (searchBarHeight != null ? searchBarHeight.get() : 0);
            } else {
                searchBarSpan = 0.0F;
            }
        } else {
            primaryAnim = null;
            animators = null;
            searchViewScale = 0.0F;
            backButtonTranslationX = 0.0F;
            tabOverflowAlpha = 0.0F;
            searchBarAlpha = 0.0F;
            overflowMenuAlpha = 0.0F;
            tabLayoutAlpha = 0.0F;
            searchViewAlpha = 0.0F;
            toolbarAlpha = 0.0F;
            searchViewTranslationX = 0.0F;
            backButtonAlpha = 0.0F;
            primaryFraction = 0.0F;
            searchBarElevation = 0.0F;
            fabRange = 0.0F;
            searchBarSpan = 0.0F;
            searchBarRange = 0.0F;
            searchViewVisible = false;
            menuRes = 0;
            overflowMenuVisible = false;
            toolbarLimit = 0.0F;
            loadData = false;
            shadowElevation = 0.0F;
            searchBarTranslationY = 0.0F;
            fabAppTranslationX = 0.0F;
            toolbarTranslationY = 0.0F;
        }

        boolean lightBackground;
        int tabTextBlend;
        int indicatorColor;
        int primaryColor;
        int iconColor;
        int accentColor;
        // 7602568 covers every theme-derived colour: the indicator, accent, primary and blended
        // tab text colours.
        if ((dirtyFlags & 7602568L) != 0L) {
            if ((dirtyFlags & 6291848L) != 0L) {
                int indicatorBase;
                if (menuViewModel != null) {
                    indicatorBase = menuViewModel.getIndicatorColor();
                } else {
                    indicatorBase = 0;
                }

                if (primaryAnim != null) {
                    // primaryAnim blends the indicator colour's alpha with 0 and 1 as the ends.
                    // Without the animator, the indicator colour is 0 whatever the theme.
                    indicatorColor = primaryAnim.blendColorAlpha(indicatorBase, 0.0F, 1.0F);
                } else {
                    indicatorColor = 0;
                }
            } else {
                indicatorColor = 0;
            }

            if ((dirtyFlags & 4456704L) != 0L && menuViewModel != null) {
                accentColor = menuViewModel.getAccentColor();
            } else {
                accentColor = 0;
            }

            // 5243272 adds the animator map and list model to the primary-colour bits, because
            // tabTextBlend also needs primaryAnim.
            long primaryFlags = dirtyFlags & 5243272L;
            if (primaryFlags != 0L) {
                if (menuViewModel != null) {
                    primaryColor = menuViewModel.getPrimaryColor();
                } else {
                    primaryColor = 0;
                }

                // ColorUtils derives iconColor and textColor from primaryColor. textColor serves
                // only as one end of the tab text blend.
                iconColor = ColorUtils.getIconColor(this.getRoot().getContext(), primaryColor);
                int textColor = ColorUtils.getPrimaryTextColor(this.getRoot().getContext(), primaryColor);
                // A light primary colour sets bit 1073741824 in the local copy, and that bit gates
                // primaryDone and the shadow level below.
                lightBackground = !StatusBarAppearance.isDarkColor(primaryColor);
                if (primaryFlags != 0L) {
                    if (lightBackground) {
                        dirtyFlags |= 1073741824L;
                    } else {
                        dirtyFlags |= 536870912L;
                    }
                }

                if (primaryAnim != null) {
                    // The blend mixes a fixed resource colour with textColor by primaryAnim's
                    // progress.
                    tabTextBlend = primaryAnim.blendColor(ViewDataBinding.getColorFromResource(this.tabLayout, 2131100098), textColor);
                } else {
                    tabTextBlend = 0;
                }
            } else {
                iconColor = 0;
                primaryColor = 0;
                lightBackground = false;
                tabTextBlend = 0;
            }
        } else {
            iconColor = 0;
            accentColor = 0;
            primaryColor = 0;
            lightBackground = false;
            tabTextBlend = 0;
            indicatorColor = 0;
        }

        long lightFlags = dirtyFlags & 1073741824L;
        int primaryDone;
        if (lightFlags != 0L) {
            // This uses the animator's live fraction when present, else the fraction computed
            // earlier. Example: 0.97 counts as done and 0.96 does not.
            if ((primaryAnim != null ? primaryAnim.fraction() : primaryFraction) > 0.96) {
                primaryDone = 1;
            } else {
                primaryDone = 0;
            }

            if (lightFlags != 0L) {
                // Not done sets 134217728, which is the only path into the overflow-fade lookup
                // below.
                dirtyFlags |= primaryDone != 0 ? 268435456L : 134217728L;
            }
        } else {
            primaryDone = 0;
        }

        int toolbarColor;
        // 100663296 is the pair of expanded and not-expanded bits, so this runs whenever the
        // expanded branch was evaluated in this pass.
        if ((dirtyFlags & 100663296L) != 0L) {
            if ((dirtyFlags & 67108864L) != 0L && menuViewModel != null) {
                accentColor = menuViewModel.getAccentColor();
            }

            if ((dirtyFlags & 33554432L) != 0L && menuViewModel != null) {
                toolbarColor = menuViewModel.getToolbarColor();
            } else {
                toolbarColor = 0;
            }
        } else {
            toolbarColor = 0;
        }

        int toolbarIconColor;
        int toolbarTextColor;
        if ((dirtyFlags & 5046592L) != 0L) {
            // Example: when expanded, the toolbar takes the accent colour fetched above, otherwise
            // the theme's toolbar colour. The text and icon colours are then derived from
            // whichever colour was chosen.
            if (expanded) {
                toolbarColor = accentColor;
            }

            toolbarTextColor = ColorUtils.getPrimaryTextColor(this.getRoot().getContext(), toolbarColor);
            toolbarIconColor = ColorUtils.getIconColor(this.getRoot().getContext(), toolbarColor);
        } else {
            toolbarColor = 0;
            toolbarTextColor = 0;
            toolbarIconColor = 0;
        }

        int overflowShown;
        // This runs only for a light primary colour whose primary fraction is at most 0.96. A fade
        // fraction above 0.8 then counts as shown.
        if ((dirtyFlags & 134217728L) != 0L) {
            if (listViewModel != null) {
                animators = listViewModel.animators;
            }

            // The map is read again because the earlier block may have skipped it, and registering
            // slot 3 keeps it watched.
            this.updateRegistration(3, animators);
            if (animators != null) {
                overflowFade = animators.get(2131296275);
            }

            float overflowFraction;
            if (overflowFade != null) {
                overflowFraction = overflowFade.fraction();
            } else {
                overflowFraction = 0.0F;
            }

            if (overflowFraction > 0.8) {
                overflowShown = 1;
            } else {
                overflowShown = 0;
            }
        } else {
            overflowShown = 0;
        }

        long elevationFlags = dirtyFlags & 1073741824L;
        int shadowLevel;
        if (elevationFlags != 0L) {
            // For a light colour, shown holds if either test passes. Example: a primary fraction
            // of 0.98 shows whatever the fade is, 0.5 with a fade of 0.9 shows, and 0.5 with a
            // fade of 0.5 does not.
            if (primaryDone != 0) {
                overflowShown = 1;
            }

            if (elevationFlags != 0L) {
                dirtyFlags |= overflowShown != 0 ? 16777216L : 8388608L;
            }

            // Shown maps to level 1 and not shown to level 2.
            if (overflowShown != 0) {
                shadowLevel = 1;
            } else {
                shadowLevel = 2;
            }
        } else {
            shadowLevel = 0;
        }

        long themeFlags = 5243272L & dirtyFlags;
        // A dark primary colour, or a pass where the theme bits are clean, forces level 0. The
        // visibility update below runs only when themeFlags is set.
        if (themeFlags == 0L || !lightBackground) {
            shadowLevel = 0;
        }

        // Every alpha, scale and translation here reads the animators, so they share mask 4194440
        // with the values computed above.
        if ((dirtyFlags & 4194440L) != 0L) {
            // Below SDK 11 these values are computed but not applied. Below 21 the image tints
            // further down are skipped in the same way.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.backButton.setAlpha(backButtonAlpha);
                this.backButton.setTranslationX(backButtonTranslationX);
                this.searchBar.setAlpha(searchBarAlpha);
                this.toolbar.setAlpha(toolbarAlpha);
                this.overflowMenu.setAlpha(overflowMenuAlpha);
                this.searchView.setAlpha(searchViewAlpha);
                this.searchView.setScaleX(searchViewScale);
                this.searchView.setScaleY(searchViewScale);
                this.searchView.setTranslationX(searchViewTranslationX);
                this.tabOverflowMenu.setAlpha(tabOverflowAlpha);
                this.tabLayout.setAlpha(tabLayoutAlpha);
            }

            ViewBindings.bindLayoutParams(this.searchBar, null, null, null, null, null, null, null, searchBarElevation);
            // tabSwipeView receives true only once the primary fraction reaches 1.
            this.tabSwipeView.setLoadData(loadData);
            ViewBindings.bindVisible(this.overflowMenu, overflowMenuVisible);
            ViewBindings.bindVisible(this.searchView, searchViewVisible);
        }

        // Only the full-rebind bit selects this block, so it runs on the first pass and after each
        // invalidateAll. It sets the static tooltips, the tab link, the click callbacks, the
        // overflow icon, the dot colour and the menu.
        if ((4194304L & dirtyFlags) != 0L) {
            ViewBindings.bindTooltip(this.backButton, this.backButton.getResources().getString(2131820985));
            ViewBindings.bindTooltip(this.divider, this.divider.getResources().getString(2131821489));
            this.tabSwipeView.setTabLayout(this.tabLayout);
            this.overflowMenu.setMenuClickListener(this.mCallback3);
            ViewBindings.bindTooltip(this.closeSearchButton, this.closeSearchButton.getResources().getString(2131820768));
            // The close and clear buttons use debounced click listeners, while the overflow menu's
            // own click goes to callback 3.
            ClickBindings.setDebouncedClickListener(this.closeSearchButton, this.mCallback2);
            this.tabOverflowMenu.setOverflowIcon(AppCompatResources.getDrawable(this.tabOverflowMenu.getContext(), 2131230970));
            this.tabOverflowMenu.setDotColor(ViewDataBinding.getColorFromResource(this.tabOverflowMenu, 2131100098));
            this.tabOverflowMenu.setMenuRes(2131558405);
            ViewBindings.bindTooltip(this.searchClearButton, this.searchClearButton.getResources().getString(android.R.string.ok));
            ClickBindings.setDebouncedClickListener(this.searchClearButton, this.mCallback1);
        }

        // 5243136 is the menu state plus theme property 80, the inputs of the primary and icon
        // colours applied here.
        if ((5243136L & dirtyFlags) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.backButton.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }

            ViewBindingAdapter.setBackground(this.searchBar, Converters.convertColorToDrawable(primaryColor));
            this.overflowMenu.setOverflowColor(iconColor);
            this.tabOverflowMenu.setOverflowColor(iconColor);
            ViewBindingAdapter.setBackground(this.shadow, Converters.convertColorToDrawable(primaryColor));
        }

        // The back button, search bar, divider and tab layout each get a GestureBinding with a
        // range and animator keys. Only the back button carries the presenter's click handler; the
        // others pass null.
        if ((dirtyFlags & 4325506L) != 0L) {
            GestureBinding.bind(this.backButton, listViewModel, searchBarRange, true, clickHandler, 2131296272, 2131296276, null);
        }

        // The search bar and tab swipe view share one translation, so they move together.
        if ((dirtyFlags & 4227240L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.searchBar.setTranslationY(searchBarTranslationY);
            this.tabSwipeView.setTranslationY(searchBarTranslationY);
        }

        // While expanded, the search bar is disabled and the close button, title and clear button
        // are shown. When not expanded, all four are reversed.
        if ((4259904L & dirtyFlags) != 0L) {
            StateBindings.setEnabled(this.searchBar, searchEnabled);
            ViewBindings.bindVisible(this.closeSearchButton, expanded);
            ViewBindings.bindVisible(this.titleText, expanded);
            ViewBindings.bindVisible(this.searchClearButton, expanded);
        }

        if ((dirtyFlags & 4358816L) != 0L) {
            GestureBinding.bind(this.searchBar, listViewModel, searchBarSpan, true, null, 2131296272, searchAnimId, null);
        }

        // The divider view is driven through its ArrowFabInverse type for colour, translation and
        // gestures.
        if ((4456704L & dirtyFlags) != 0L) {
            ((ArrowFabInverse) this.divider).setFabColor(accentColor);
        }

        if ((dirtyFlags & 4194456L) != 0L) {
            ((ArrowFabInverse) this.divider).setAppTranslationX(fabAppTranslationX);
        }

        if ((4325504L & dirtyFlags) != 0L) {
            GestureBinding.bind((ArrowFabInverse) this.divider, listViewModel, fabRange, false, null, 2131296273, null, null);
        }

        if ((dirtyFlags & 4333708L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.toolbar.setTranslationY(toolbarTranslationY);
        }

        if ((dirtyFlags & 5046592L) != 0L) {
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(toolbarColor));
            this.titleText.setTextColor(toolbarTextColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.closeSearchButton.setImageTintList(Converters.convertColorToColorStateList(toolbarIconColor));
                this.searchClearButton.setImageTintList(Converters.convertColorToColorStateList(toolbarIconColor));
            }
        }

        // toolbarLimit is the smaller of the left bound and 1.14 times the container width.
        if ((4326529L & dirtyFlags) != 0L) {
            ViewBindings.bindLayoutParams(this.toolbar, null, null, null, null, null, null, toolbarLimit, null);
        }

        if ((dirtyFlags & 4198402L) != 0L) {
            this.overflowMenu.setDotColor(dotColor);
        }

        if ((4194442L & dirtyFlags) != 0L) {
            this.overflowMenu.setMenuRes(menuRes);
        }

        // A null presenter passes null for all five listeners, because both handlers and the
        // presenter itself are null then.
        if ((dirtyFlags & 4194306L) != 0L) {
            this.overflowMenu.setMenuState(menuItemHandler);
            this.overflowMenu.setMenuItemClickListener(overflowItemHandler);
            this.searchView.setSearchListener(presenter);
            this.tabOverflowMenu.setMenuState(menuItemHandler);
            this.tabOverflowMenu.setMenuItemClickListener(overflowItemHandler);
        }

        // themeFlags gates both the shadow visibility level and the tab text colours, which come
        // from iconColor and tabTextBlend.
        if (themeFlags != 0L) {
            VisibilityBinding.bindVisibility(this.shadow, shadowLevel);
            TabLayoutBindings.setTabTextColors(this.tabLayout, iconColor, tabTextBlend);
        }

        if ((dirtyFlags & 4210828L) != 0L) {
            ViewBindings.bindLayoutParams(this.shadow, null, null, null, null, null, null, null, shadowElevation);
        }

        if ((6291848L & dirtyFlags) != 0L) {
            this.tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        }

        if ((dirtyFlags & 4196354L) != 0L) {
            TabLayoutBindings.setTabSelectedListener(this.tabLayout, tabListener);
        }

        // The tab layout gesture uses the back button's range but the loaded-dependent animator
        // key. It rebinds on tab-state, property 32, property 68 and list-model changes, not on
        // presenter changes.
        if ((dirtyFlags & 4358304L) != 0L) {
            GestureBinding.bind(this.tabLayout, listViewModel, searchBarRange, true, null, 2131296272, searchAnimId, null);
        }
    }

    /**
     * Forwards gesture clicks to the presenter's onClick and returns its result. setTarget returns
     * null for a null presenter, so the binding passes no listener at all. onClick expects a
     * target to be set.
     */
    public static class ClickHandler implements GestureBinding.GestureClickListener {
        private MainPresenter target;

        public AppListFragmentBinding.ClickHandler setTarget(MainPresenter value) {
            this.target = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onClick(View source) {
            return this.target.onClick(source);
        }
    }

    /**
     * Sends selections to the presenter's onMenuItemSelected. Both overflow menus use it as their
     * item click listener.
     */
    public static class OverflowItemHandler implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter target;

        @Override
        public void onItemSelected(MenuItem source) {
            this.target.onMenuItemSelected(source);
        }

        public AppListFragmentBinding.OverflowItemHandler setTarget(MainPresenter value) {
            this.target = value;
            return value == null ? null : this;
        }
    }

    /**
     * Sends items to the presenter's onCheckableMenuItem. Both overflow menus receive it through
     * setMenuState, separately from their item click listener.
     */
    public static class MenuItemHandler implements OverflowMenu.OnItemSelectedListener {
        private MainPresenter target;

        @Override
        public void onItemSelected(MenuItem source) {
            this.target.onCheckableMenuItem(source);
        }

        public AppListFragmentBinding.MenuItemHandler setTarget(MainPresenter value) {
            this.target = value;
            return value == null ? null : this;
        }
    }
}
