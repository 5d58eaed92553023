/*
 * Covers the main content with a lock panel and reveals the content once the panel reports a
 * dismissal. resetLockState puts the panel on top and parks the content one screen height below,
 * and onLockDismissed animates both back. onResume applies FLAG_SECURE while a biometric lock is
 * enabled and calls resetLockState when an unlock is required. onPause skips markUnlocked while
 * the panel is still shown. The views are taken from the binding in onCreate, so resetLockState
 * must not run before it.
 */
package app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import app.data.BiometricLock;

import com.mirotra.icebox.uiComponent.view.LockPanelView;

public abstract class LockPanelActivity extends SwipeTabActivity implements LockPanelView.LockListener {

  // flags
  private boolean lockPanelShown = false;
  // views
  private ViewGroup contentContainer;
  private View overlayView;
  private LockPanelView lockPanel;

  /**
   * Subclasses extend this; BatchActionActivity also hides its batch sheet here.
   */
  protected void resetLockState() {
    lockPanelShown = true;
    // lock panel starts as VISIBLE at top
    lockPanel.getController().setLockListener(this);
    lockPanel.setVisibility(View.VISIBLE);
    lockPanel.setAlpha(1f);
    lockPanel.setTranslationY(0f);
    // content starts as HIDDEN at bottom
    contentContainer.setVisibility(View.GONE);
    contentContainer.setAlpha(0f);
    contentContainer.setTranslationY(getScreenHeight());
    overlayView.setAlpha(0f);
  }

  @Override
  public void onLockDismissed() {
    // Cleared before the animations start, so an onPause during them already calls markUnlocked.
    // The panel rises by 12% of screen height over 440 ms (240 px on a 2000 px screen) while the
    // content slides up from its parked offset over 520 ms.
    lockPanelShown = false;
    // Animate LockPanel: fade out while moving up
    lockPanel.animate()
       .alpha(0f)
       .translationY(-0.12f * getScreenHeight())
       .setDuration(440)
       .setInterpolator(new DecelerateInterpolator())
       .setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationStart(Animator animation) {
           lockPanel.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAnimationEnd(Animator animation) {
           lockPanel.setVisibility(View.GONE);
         }
       })
       .start();

    // Animate Content: slide-in
    contentContainer.animate()
       .alpha(1f)
       .translationY(0f)
       .setDuration(520)
       .setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationStart(Animator animator) {
           contentContainer.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAnimationEnd(Animator animation) {
           // notify the view helper once the content is in place
           contentContainer.post(this::notifyViewChanged);
         }

         private void notifyViewChanged() {
           getViewHelper()
             .notifyPropertyChanged(5);
         }
       })
       .start();
    // The overlay fades in with the default animation duration.
    overlayView.animate()
       .alpha(1)
       .start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.lockPanel = bindingHolder.getBinding().lockPanel;
    this.overlayView = bindingHolder.getBinding().contentView;
    this.contentContainer = bindingHolder.getBinding().container;
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (BiometricLock.INSTANCE.isLockEnabled()) {
      // Leaving while the panel is still up skips markUnlocked, so the unlock requirement stays in
      // force.
      if (lockPanelShown) {
        return;
      }

      BiometricLock.INSTANCE.markUnlocked();
    }
  }

  @Override
  protected void onResume() {
    if (BiometricLock.INSTANCE.isLockEnabled()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    // Runs before super.onResume, so the panel is reset before the rest of the resume chain runs.
    if (BiometricLock.INSTANCE.shouldRequireUnlock()) {
      resetLockState();
    }
    super.onResume();
  }
}
