/*
 * Declares the typed view references and bindable model fields of the main screen layout, which a
 * concrete subclass fills in its constructor and then reads in executeBindings. The view fields
 * are final and passed in, so they stay fixed for the binding's lifetime. The five model fields
 * are protected so that subclass setters can assign them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.main.MainPageController;
import app.main.MainPresenter;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.icebox.uiComponent.view.LockPanelView;
import com.mirotra.icebox.uiComponent.view.MainView;
import com.mirotra.icebox.uiComponent.view.fragmentView.MainSwipeFragmentView;

public abstract class MainBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBinding2 actionBar;
  @NonNull
  public final View contentView;
  @NonNull
  public final RelativeLayout container;
  @NonNull
  public final LockPanelView lockPanel;
  @NonNull
  public final MainView mainView;
  @NonNull
  public final MainSwipeFragmentView swipeFragment;
  @NonNull
  public final View shadow;
  /**
   * ViewStubProxy wraps a stub so that its inflated view and binding can be reached later; both
   * proxies are assigned even before inflation.
   */
  @NonNull
  public final ViewStubProxy emptyStub;
  @NonNull
  public final ViewStubProxy progressStub;
  /**
   * Model fields stay null until the matching setter runs, and the subclass falls back to default
   * values while they are null.
   */
  @Bindable
  protected ViewMetrics viewModel;
  @Bindable
  protected ThemeViewModel item;
  @Bindable
  protected MainPresenter toolbarModel;
  @Bindable
  protected ProgressViewModel swipeModel;
  @Bindable
  protected MainPageController fabModel;

  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding2 actionBar, View contentView, RelativeLayout container, LockPanelView lockPanel,
      MainView mainView, MainSwipeFragmentView swipeFragment, View shadow,
      ViewStubProxy emptyStub, ViewStubProxy progressStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.contentView = contentView;
    this.container = container;
    this.lockPanel = lockPanel;
    this.mainView = mainView;
    this.swipeFragment = swipeFragment;
    this.shadow = shadow;
    this.emptyStub = emptyStub;
    this.progressStub = progressStub;
  }
}
