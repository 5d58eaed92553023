/*
 * Declares the binding for a layout whose root views hold a lockable pager, a clickable tab layout
 * and the container around them. It stores five bindable inputs and leaves their setters abstract
 * for the implementation, which turns them into padding, corner shape, color and lock state. The
 * static inflate methods create it from a LayoutInflater.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.main.MainPageController;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.icebox.uiComponent.view.LockableViewPager2;
import com.mirotra.icebox.uiComponent.view.theme.ClickableTabLayout;

public abstract class PagerTabsBinding extends ViewDataBinding {
  @Bindable
  protected MainPageController mPagerOptions;

  @Bindable
  protected ThemeViewModel mTabItem;

  @Bindable
  protected ProgressViewModel mTabLayoutStyle;

  @Bindable
  protected ViewMetrics mTabModel;

  @Bindable
  protected boolean mLocked;

  @NonNull
  public final LockableViewPager2 pager;

  @NonNull
  public final ClickableTabLayout tabLayout;

  @NonNull
  public final RelativeLayout tabContainer;

  /**
   * _localFieldCount tells the base class how many observer slots to reserve; the implementation
   * passes 5.
   */
  protected PagerTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LockableViewPager2 pager, ClickableTabLayout tabLayout, RelativeLayout tabContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tabContainer = tabContainer;
  }

  @NonNull
  public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so adapters supplied through that global
    // component apply here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the layout resource id given to inflateInternal produces this binding
    // type. attachToRoot decides whether the new views are added to root.
    return (PagerTabsBinding)ViewDataBinding.inflateInternal(inflater, 2131492977, root, attachToRoot, component);
  }

  public abstract void setLocked(boolean locked);

  public abstract void setPagerOptions(@Nullable MainPageController pagerOptions);

  public abstract void setTabLayoutStyle(@Nullable ProgressViewModel tabLayoutStyle);

  public abstract void setTabItem(@Nullable ThemeViewModel tabItem);

  public abstract void setTabModel(@Nullable ViewMetrics tabModel);
}
