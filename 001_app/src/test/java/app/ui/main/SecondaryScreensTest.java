package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.FaqActivity;
import com.mirotra.icebox.activity.LabSettingsActivity;
import com.mirotra.icebox.activity.TaskerEditorActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.AppSettings;
import app.util.LocaleUtils;

/**
 * The FAQ page and the lab settings open from the intents the app sends, the Tasker editor from
 * Tasker's query for plug-in editors, and Tasker's run of what the editor saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {

    @Test
    public void faqOpensTheHelpPage() {
        Application app = ApplicationProvider.getApplicationContext();
        FaqActivity.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.faq_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void labLocaleOverrideChangesTheNextScreensLanguage() {
        Application app = ApplicationProvider.getApplicationContext();
        LabSettingsActivity activity = Robolectric.buildActivity(LabSettingsActivity.class,
                new Intent(app, LabSettingsActivity.class)).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(AppSettings.isLocaleOverrideEnabled());

        FaqActivity next = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertTrue(LocaleUtils.isChinese(next));
        // Untick again: the settings store outlives this test.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
    }

    @Test
    public void taskerRunsTheFreezeThatTheEditorSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        String[] packages = {"com.example.maps", "com.example.notes"};
        for (String pkg : packages) {
            PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(pkg).build();
            shadowOf(pm).installPackage(pi);
            AppInfo.from(pm, pm.getApplicationInfo(pkg, 0), true).editManagement(app).add();
        }

        // The main screen's start-up (AppStartup) enables the editor; Tasker finds it by its action.
        Robolectric.buildActivity(MainActivity.class).setup();
        ComponentName editor = new ComponentName(app, TaskerEditorActivity.class);
        for (int i = 0; i < 50 && pm.getComponentEnabledSetting(editor) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED; i++) {
            Thread.sleep(100);
        }
        Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        ActivityInfo found = pm.queryIntentActivities(edit, 0).get(0).activityInfo;
        ActivityController<TaskerEditorActivity> controller = Robolectric.buildActivity(TaskerEditorActivity.class,
                edit.setClassName(found.packageName, found.name)).setup();
        TaskerEditorActivity activity = controller.get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 30 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2 apps selected", result.getStringExtra(TaskerEditorActivity.EXTRA_BLURB));

        // Tasker runs the action with the bundle the editor gave back; without one nothing runs.
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        suLog.delete();
        Intent fire = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.getPackageName());
        app.sendBroadcast(fire);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertFalse(suLog.exists());
        app.sendBroadcast(fire.putExtra(TaskerEditorActivity.EXTRA_BUNDLE,
                result.getBundleExtra(TaskerEditorActivity.EXTRA_BUNDLE)));
        shadowOf(Looper.getMainLooper()).idle();
        // the root engine runs its commands on a worker thread
        String log = "";
        for (int i = 0; i < 50 && !log.contains(packages[1]); i++) {
            Thread.sleep(100);
            log = suLog.exists() ? new String(Files.readAllBytes(suLog.toPath())) : "";
        }
        for (String pkg : packages) {
            assertTrue(log, log.contains(" s16 " + pkg + " i32 3 "));
        }
    }
}
