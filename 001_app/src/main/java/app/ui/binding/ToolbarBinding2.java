/*
 * Base binding for a toolbar layout with a back button, a title, a search bar with its search view
 * and its clear and close buttons, two overflow menus, a tab layout with a swipe view, and divider
 * and shadow views. Six bindable state objects drive it: five controllers and view models from the
 * main package plus a parent ViewGroup. Each is set through an abstract setter that the concrete
 * binding implements. The views are fixed in the constructor, and the state fields stay null until
 * their setter runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirotra.icebox.uiComponent.view.OverflowMenu;
import com.mirotra.icebox.uiComponent.view.PersistentSearchView;
import com.mirotra.icebox.uiComponent.view.fragmentView.EditSwipeFragmentView;
import com.google.android.material.tabs.TabLayout;

public abstract class ToolbarBinding2 extends ViewDataBinding {
    /**
     * This is the only view marked nullable here, so code that uses it must handle null.
     */
    @Nullable
    public final View divider;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final RelativeLayout searchBar;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final EditSwipeFragmentView tabSwipeView;
    @NonNull
    public final OverflowMenu overflowMenu;
    @NonNull
    public final PersistentSearchView searchView;
    @NonNull
    public final ImageButton closeSearchButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final OverflowMenu tabOverflowMenu;
    @NonNull
    public final ImageButton searchClearButton;
    @NonNull
    public final View shadow;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * The state fields are protected and have no getters, so outside code can only write them
     * through the setters below.
     */
    @Bindable
    protected app.main.MainPageController mOverflowState;
    @Bindable
    protected app.main.MainPresenter mToolbarState;
    @Bindable
    protected app.main.ProgressViewModel mTabState;
    @Bindable
    protected app.main.ViewMetrics mSearchState;
    @Bindable
    protected app.main.ThemeViewModel mMenuState;
    @Bindable
    protected android.view.ViewGroup mContainer;

    /**
     * The parameter order differs from the field order: divider comes third, after the back button
     * and the search bar. A subclass must pass its views in this parameter order.
     */
    protected ToolbarBinding2(Object bindingComponent, View root, int localFieldCount, ImageButton backButton, RelativeLayout searchBar, View divider, RelativeLayout toolbar, EditSwipeFragmentView tabSwipeView, OverflowMenu overflowMenu, PersistentSearchView searchView, ImageButton closeSearchButton, TextView titleText, OverflowMenu tabOverflowMenu, ImageButton searchClearButton, View shadow, TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.searchBar = searchBar;
        this.divider = divider;
        this.toolbar = toolbar;
        this.tabSwipeView = tabSwipeView;
        this.overflowMenu = overflowMenu;
        this.searchView = searchView;
        this.closeSearchButton = closeSearchButton;
        this.titleText = titleText;
        this.tabOverflowMenu = tabOverflowMenu;
        this.searchClearButton = searchClearButton;
        this.shadow = shadow;
        this.tabLayout = tabLayout;
    }

    public abstract void setOverflowState(@Nullable app.main.MainPageController OverflowState);
    public abstract void setToolbarState(@Nullable app.main.MainPresenter ToolbarState);
    public abstract void setTabState(@Nullable app.main.ProgressViewModel TabState);
    public abstract void setSearchState(@Nullable app.main.ViewMetrics SearchState);
    public abstract void setMenuState(@Nullable app.main.ThemeViewModel MenuState);
    public abstract void setContainer(@Nullable android.view.ViewGroup container);

}
