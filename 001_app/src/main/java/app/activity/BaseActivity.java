package app.activity;

import android.os.Build;

import app.notify.BackgroundNotifier;
import app.startup.ShortcutUpdater;
import app.util2.SdkVersion;

/**
 * The main screen at the end of the activity chain; on stop it refreshes the launcher shortcuts and
 * the background notification.
 */
public abstract class BaseActivity extends BatchActionActivity {
  @Override
  protected void onStop() {
    super.onStop();
    //update ShortcutUpdater if necessary
    if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N_MR1)) {
      ShortcutUpdater.updateShortcuts(this);
    }
    BackgroundNotifier.refreshNotificationAll(this);
  }
}
