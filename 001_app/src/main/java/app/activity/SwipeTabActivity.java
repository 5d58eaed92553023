/*
 * Builds the main screen. It inflates the main layout through data binding, hands a fixed set of
 * components to a BindingLifecycleManager, and exposes the bound views, view models and two
 * animators to subclasses. onCreate needs its order: the configuration override comes before
 * super.onCreate, the binding is set before components are added, and initViews and initAnimators
 * read that binding afterwards. The long animator drives the fraction of the section progress
 * animator from a start value chosen by a setting. The touch hooks are empty here, for subclasses
 * to override.
 */
package app.activity;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;

import app.data.AppSettings;
import app.lifecycle.BindingLifecycleManager;
import app.main.ActiveCountObserver;
import app.main.AppScanTask;
import app.main.ClickSoundPlayer;
import app.main.EventHandler;
import app.main.EngineStartupTask;
import app.main.MainPageController;
import app.main.MainPresenter;
import app.main.PermissionChecker;
import app.main.ProgressViewModel;
import app.main.SearchViewModel;
import app.main.StartupDialogs;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.ui.binding.MainBinding;
import app.util2.SdkVersion;

import com.mirotra.icebox.R;
import com.mirotra.icebox.uiComponent.view.fragmentView.EditSwipeFragmentView;
import com.mirotra.icebox.uiComponent.view.fragmentView.MainSwipeFragmentView;

public abstract class SwipeTabActivity extends ImmersiveActivity {
  // handle states
  private final ThemeViewModel eventHandler = new ThemeViewModel(this);
  private final ViewMetrics windowVM = ViewMetrics.forContext(this);
  private final ProgressViewModel tabState = new ProgressViewModel();
  /**
   * Tied to this activity's lifecycle; getBinding() is usable only after setBinding in onCreate.
   */
  public final BindingLifecycleManager<MainBinding> bindingHolder = new BindingLifecycleManager<>(this, lifecycle());

  /**
   * swipeRootView and tabView stay null until their setters are called from outside;
   * TouchAwareActivity.onResume reads swipeRootView.
   */
  protected View contentView, swipeRootView = null;
  private View tabView;
  protected MainSwipeFragmentView mainFragmentView;
  protected EditSwipeFragmentView editFragmentView;
  protected ValueAnimator shortAnimator, longAnimator;

  private void initAnimators() {
    shortAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
    longAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
    longAnimator.setInterpolator(new AccelerateInterpolator());

    // The fraction starts at 0 when shouldShowItem is true and at 1 otherwise.
    final ViewMetrics.FractionAnimator recycleFragmentViewAnimator = getViewHelper().animators.get(R.id.section_progress);
    // bind states
    recycleFragmentViewAnimator.setFraction(AppSettings.shouldShowItem(this)
           ? 0 : 1
    );
    // getAnimatedFraction returns the interpolated value, so with the accelerate interpolator the
    // fraction follows the square of elapsed time: at 200 of 400 ms it is 0.25.
    longAnimator.addUpdateListener(animation -> updateProgress(recycleFragmentViewAnimator, animation));
  }

  private void initViews() {
    // get views here
    contentView = bindingHolder.getBinding().mainView;
    mainFragmentView = bindingHolder.getBinding().swipeFragment;
    // The edit fragment view shares the activity's ViewMetrics instance.
    editFragmentView = bindingHolder.getBinding().actionBar.tabSwipeView;
    editFragmentView.setWindowVM(windowVM);

    // reveal the overlay 0.8s after the layout is inflated
    if (SdkVersion.isSdkAtLeast(35)) runDelayedUntilDestroy(this::revealOverlay, 4 * 200);
  }

  // override the configuration's mnc
  private void applyMncConfiguration() {
    // Behavior level 1 gives 100, level 2 gives 101, and any other level keeps 0xFFFF.
    int mnc = 0xFFFF;
    switch (AppSettings.getBehaviorLevel()) {
      case 1:
        mnc = 100;
        break;
      case 2:
        mnc = 101;
        break;
    }

    final Resources resources = getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final Configuration configuration = resources.getConfiguration();
    // Writes into the Resources' own configuration and applies it, so later resource lookups use
    // this mnc; onCreate calls this before super.onCreate.
    configuration.mnc = mnc;
    resources.updateConfiguration(configuration, displayMetrics);
  }

  private static void updateProgress(ViewMetrics.FractionAnimator recycleFragmentViewAnimator, ValueAnimator animation) {
    recycleFragmentViewAnimator.setFraction(animation.getAnimatedFraction());
  }

  /**
   * A ViewStub inflates only once and its id is gone from the hierarchy afterwards, so this must
   * run only once per layout.
   */
  private void revealOverlay() {
    ((ViewStub) findViewById(R.id.color_overlay))
       .inflate().findViewById(R.id.overlay)
       .animate()
       .alpha(1)
       .start();
  }

  /**
   * Hook called from TouchAwareActivity.dispatchTouchEvent on up or cancel; onRapidTouches is
   * called there on the eighth counted down or move.
   */
  @UiThread
  protected void onTouchEnded() {
    // do nothing
  }

  @UiThread
  protected void onRapidTouches() {
    // do nothing
  }

  // setters and getters
  public ValueAnimator getShortAnimator() {
    return shortAnimator;
  }

  public ValueAnimator getLongAnimator() {
    return longAnimator;
  }

  /**
   * mainFragmentView is assigned in initViews, so this needs onCreate to have run.
   */
  public int getCurrentTabId() {
    return mainFragmentView.getCurrentTabId();
  }

  public BindingLifecycleManager<MainBinding> getBindingHolder() {
    return bindingHolder;
  }

  public ProgressViewModel getSwipeModel() {
    return tabState;
  }

  public View getSwipeRootView() {
    return swipeRootView;
  }

  public View getTabView() {
    return tabView;
  }

  @Override
  @NonNull
  public ThemeViewModel getStateHelper() {
    return eventHandler;
  }

  @Override
  @NonNull
  public ViewMetrics getViewHelper() {
    return windowVM;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    applyMncConfiguration();
    super.onCreate(savedInstanceState);
    // apply the transition animations
    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    bindingHolder.setBinding(DataBindingUtil.setContentView(this, R.layout.activity_main));
    // The three view models held in fields are registered here too, alongside the components
    // created on the spot.
    bindingHolder.addComponents(
       eventHandler,
       windowVM,
       tabState,
       new MainPresenter(this),
       new StartupDialogs(this),
       new PermissionChecker(this),
       new AppScanTask(this),
       new EventHandler(this),
       new ActiveCountObserver(this),
       new ClickSoundPlayer(this),
       new MainPageController(this),
       new SearchViewModel(this),
       new EngineStartupTask(this)
    );
    initViews();
    initAnimators();
  }

  public void setSwipeRootView(View swipeRootView) {
    this.swipeRootView = swipeRootView;
  }

  public void setTabView(View tabView) {
    this.tabView = tabView;
  }
}
