/*
 * Adds touch counting, back handling and app loading on top of the lock panel activity.
 * dispatchTouchEvent counts down and move events per gesture and calls the rapid-touch and
 * touch-ended hooks. Back is consumed first by any toggled component. loadInstalledApps fetches
 * the managed apps and freezes them off the main thread.
 */
package app.activity;

import android.view.MotionEvent;
import android.view.View;

import app.data.AppInfoRepository;
import app.data.AppSettings;
import app.engine.AppFreezer;
import app.model3.IndexHolder;
import app.toggle.Toggleable;
import app.util2.ErrorReporter;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rxutil.EventBus;

public abstract class TouchAwareActivity extends LockPanelActivity {
  /**
   * Events in the current gesture; reset to 0 on up or cancel.
   */
  private int touchCount = 0;

  private static boolean isTrue(Boolean value) {
    return value;
  }

  private static AppInfo[] toAppInfoArray(List<AppInfo> apps) {
    return apps.toArray(new AppInfo[0]);
  }

  private void freezeApps(AppInfo[] app) {
    AppFreezer.freezeInfos(appContext, app);
  }

  public boolean isEditing() {
    return getSwipeModel().visible;
  }

  /**
   * The array conversion runs on the computation scheduler and freezeApps on the io scheduler;
   * errors go to ErrorReporter.
   */
  public void loadInstalledApps() {
    // load app
    AppInfoRepository
       .getManagedApps()
       .getAppsSingle(this)
       .map(TouchAwareActivity::toAppInfoArray)
       .subscribeOn(Schedulers.computation())
       .observeOn(Schedulers.io())
       .subscribe(this::freezeApps,
          ErrorReporter::reportError);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        touchCount++;
        // Fires once per gesture at exactly 8, for example a down followed by seven moves; later
        // events pass 8 without firing again.
        if (touchCount == 8) {
          onRapidTouches();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touchCount = 0;
        onTouchEnded();
        break;
    }
    // IllegalArgumentException and NullPointerException from the view hierarchy are swallowed, and
    // the event is reported as consumed.
    try {
      return super.dispatchTouchEvent(ev);
    } catch (IllegalArgumentException | NullPointerException ignored) {
      // treated as handled
      return true;
    }
  }

  @Override
  public void onBackPressed() {
    // let any toggled component consume back first
    if (bindingHolder.streamComponents(Toggleable.class)
       .map(Toggleable::isToggled)
       .filter(TouchAwareActivity::isTrue)
       .findAny()
       .isPresent()) return;
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    // Runs before super.onResume: the swipe root sits one panel height down when shouldShowItem is
    // true, otherwise at 0.
    getSwipeRootView().setTranslationY(AppSettings.shouldShowItem(this) ? getPanelHeight() : 0f);

    super.onResume();
    EventBus.getInstance().post(new IndexHolder(0));
  }

  public void onViewClick(View source) {
    // A tap on the bar background acts like back.
    if (source.getId() == R.id.bar_background) {
      onBackPressed();
    }
  }
}
