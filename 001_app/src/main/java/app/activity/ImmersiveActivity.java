/*
 * Configures the window around the system bars and records display facts that subclasses read.
 * onCreate sets layout flags before the content exists, then stores multi-window, tablet and
 * landscape state. onStart styles the navigation bar from that state and, on Android 12 and later,
 * sets blur and dim. A change in multi-window mode or in the tablet resource recreates the
 * activity so these values are read again. Back either sends the task to the background or falls
 * through, depending on a setting.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import app.data.AppSettings;
import app.data.ThemeManager;
import app.startup.AppStartup;
import app.ui.base.TaskDescriptionActivity;
import app.util.SystemUiUtils;
import app.util2.DimensionUtil;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;

import com.mirotra.icebox.R;

import java8.util.Optional;

public abstract class ImmersiveActivity extends TaskDescriptionActivity {
  // fields
  private int cachedPanelHeight = -1;
  // used by sub-classes
  public boolean inMultiWindow, isTablet, landscapeRotation;
  /**
   * Only 90 and 270 degree rotations count; 0 and 180 are treated as portrait.
   */
  private static boolean isLandscapeRotation(Integer r) {
    return r == Surface.ROTATION_90 || r == Surface.ROTATION_270;
  }

  @Override
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    super.onMultiWindowModeChanged(isInMultiWindowMode);
    inMultiWindow = isInMultiWindowMode;
    recreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // isTablet is fixed in onCreate, so a differing resource value after a configuration change
    // forces a rebuild.
    if (getResources().getBoolean(R.bool.isTablet) != isTablet) {
      recreate();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // In landscape the content stops short of the navigation bar, undoing the flag onCreate added,
    // and the bar gets an opaque black background.
    if (landscapeRotation) {
      clearSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

      getWindow().setNavigationBarColor(Color.BLACK);
      SystemUiUtils.clearLightNavigationBar(getWindow().getDecorView());
    } else if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
      // draw behind a transparent navigation bar
      addSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);


      // pick the navigation bar style from the theme's background color
      if (SystemUiUtils.isDarkColor(ThemeManager.getBackgroundColor(this))) {
        SystemUiUtils.setLightNavigationBar(getWindow().getDecorView());
      } else {
        SystemUiUtils.clearLightNavigationBar(getWindow().getDecorView());
      }
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.S)) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      if (AppSettings.isFaceFlagEnabled()) {
        // With the setting on, both radii are 16 dp and the dim is a lighter 0.2; with it off
        // there is no blur and the dim is 0.36. The changed params take effect only through
        // setAttributes below.
        getWindow().setBackgroundBlurRadius(DimensionUtil.dpToPx(this, 16.0F));
        lp.setBlurBehindRadius(DimensionUtil.dpToPx(this, 16.0F));
        lp.dimAmount = 0.2f;
      } else {
        getWindow().setBackgroundBlurRadius(0);
        lp.setBlurBehindRadius(0);
        lp.dimAmount = 0.36f;
      }
      getWindow().setAttributes(lp);
    }
  }

  @Override
  public void onBackPressed() {
    try {
      if (AppSettings.isMoveTaskToBackOnExit()) {
        // The dim added in onStart is removed before the task moves back, and onStart adds it
        // again when the activity returns. Any throwable in this method is reported and swallowed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        runUntilDestroy(this::moveToBack);
      } else {
        super.onBackPressed();
      }
    } catch (Throwable throwable) {
      ErrorReporter.reportError(throwable);
    }
  }

  private void moveToBack() {
    moveTaskToBack(true);
  }

  @Override
  @SuppressLint("NewApi")
  protected void onCreate(Bundle savedInstanceState) {
    // lay out behind the navigation bar
    addSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    // show the wallpaper behind the window
    if (AppSettings.isWallpaperBackgroundEnabled()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    // The window flags above are applied before super.onCreate, so they are in place before any
    // content view is set.
    super.onCreate(savedInstanceState);
    AppStartup.migrate(ImmersiveActivity.this);

    //MULTI-WINDOW support
    inMultiWindow = SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N) && isInMultiWindowMode();
    isTablet = getResources().getBoolean(R.bool.isTablet);

    // A missing window service and a portrait rotation both give false.
    landscapeRotation = Optional.ofNullable(getSystemService(WINDOW_SERVICE))
      .map(WindowManager.class::cast)
      .map(WindowManager::getDefaultDisplay)
      .map(Display::getRotation)
      .filter(ImmersiveActivity::isLandscapeRotation)
      .isPresent();
  }

  public int getPanelHeight() {
    // 35% of getScreenHeight(), truncated: a 2000 px screen gives 700.
    if (cachedPanelHeight == -1) cachedPanelHeight = (int) (getScreenHeight() * 0.35);
    return cachedPanelHeight;
  }

  public void clearSystemUiFlags(int flags) {
    int oldUi = getWindow().getDecorView().getSystemUiVisibility();
    // Read-modify-write keeps unrelated bits: old 0b0110 with flags 0b0010 gives 0b0100, and
    // addSystemUiFlags below ORs the same way, turning 0b0100 back into 0b0110.
    int newUi = oldUi & ~flags;
    getWindow().getDecorView().setSystemUiVisibility(newUi);
  }

  public void addSystemUiFlags(int flags) {
    int oldUi = getWindow().getDecorView().getSystemUiVisibility();
    int newUi = oldUi | flags;
    getWindow().getDecorView().setSystemUiVisibility(newUi);
  }
}
