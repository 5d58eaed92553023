package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.SettingsActivity;
import com.mirotra.icebox.activity.pAActivity.PAActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivityWithRoundIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AppSettings;
import app.data.SettingsPrefs;

/**
 * The settings screen switches the launcher icon, opens the purchase screen and its pages, and
 * stores the list filter the app reads; settings are read and written by key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choosingAnIconSwitchesTheLauncherEntry() {
        Application app = ApplicationProvider.getApplicationContext();
        SettingsActivity activity = open();
        tap(activity, "switch_icon");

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
    public void rowsOpenThePurchaseScreenAndTheirPages() {
        Application app = ApplicationProvider.getApplicationContext();
        SettingsActivity activity = open();
        tap(activity, "purchase");
        assertEquals(PAActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(activity, "links");
        assertEquals("https://github.com/android-links/AndroidLinks", shadowOf(app).getNextStartedActivity().getDataString());
        tap(activity, "faq");
        assertEquals(app.getString(R.string.faq_url), shadowOf(app).getNextStartedActivity().getDataString());
        tap(activity, "check_update");
        assertEquals("http://coolapk.com/apk/com.mirotra.icebox", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noIconAppsRowLetsTheAppListShowThem() {
        tap(open(), "launcher_icon_filter");
        assertTrue(AppSettings.isLauncherIconFilterOn());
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

    /** The intent MainPresenter sends from the main menu's settings item. */
    private static SettingsActivity open() {
        Application app = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
    }

    /** Taps the row of the preference with this key as a finger would: its own view or the list. */
    private static void tap(SettingsActivity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        int i = 0;
        while (!key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) i++;
        View row = list.getAdapter().getView(i, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
