package app.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
 * Tasker's query for plug-in editors.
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
    public void taskerEditorReturnsTickedApps() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName("com.example.notes").build();
        shadowOf(pm).installPackage(pi);
        AppInfo.from(pm, pm.getApplicationInfo(pi.packageName, 0), true).editManagement(app).add();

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
        for (int i = 0; i < 30 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(0).performClick();
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[]{pi.packageName}, result
                .getBundleExtra(TaskerEditorActivity.EXTRA_BUNDLE).getStringArray(TaskerEditorActivity.KEY_PACKAGES));
    }
}
