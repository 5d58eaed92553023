package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.SettingsActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivityWithRoundIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AppSettings;
import app.data.SettingsPrefs;

/**
 * The settings screen switches the launcher icon; settings are read and written by key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choosingAnIconSwitchesTheLauncherEntry() {
        Application app = ApplicationProvider.getApplicationContext();
        // The intent MainPresenter sends from the main menu's settings item.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        int position = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_name:SwitchIconDialog");
        dialog.getView().findViewById(R.id.g1).performClick();

        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, MainActivityWithRoundIcon.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, MainActivity.class)));
    }

    @Test
    public void readsAndWritesSettingByKey() {
        Application app = ApplicationProvider.getApplicationContext();
        SettingsPrefs prefs = SettingsPrefs.getInstance(app);
        Bundle extras = new Bundle();
        extras.putString("pref", "Work");
        prefs.callPrefMethod("method_pfset_string", "display_app_name", extras);
        assertEquals("Work", AppSettings.getDisplayAppName());

        AppSettings.setDisplayAppName("Home");
        assertEquals("Home", prefs.callPrefMethod("method_pfget_string", "display_app_name", null).getString("pref"));
    }
}
