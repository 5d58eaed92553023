package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.fragment.app.Fragment;
import androidx.test.core.content.pm.PackageInfoBuilder;
import androidx.test.ext.junit.rules.ActivityScenarioRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivityForAssist;
import com.mirotra.icebox.model.AppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.control.EngineManager.Engine;
import app.data.AppSettings;
import app.engine.AppFreezer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import moe.shizuku.manager.wireless_adb.component.SplashScreen2Activity;

/**
 * The splash screen's Options sheet hosts the engine status page; its rows are the engines this
 * device offers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {

    @Rule
    public AndroidComposeTestRule<ActivityScenarioRule<SplashScreen2Activity>, SplashScreen2Activity> rule =
            AndroidComposeTestRule_androidKt.createAndroidComposeRule(SplashScreen2Activity.class);

    @Before
    public void setUp() {
        // su runs in place; the engines' timers and checks keep their own threads
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void optionsSheetListsTheEnginesThisDeviceOffers() {
        SplashScreen2Activity activity = rule.getActivity();
        // Shizuku is installed: its API permission is defined.
        PermissionInfo shizuku = new PermissionInfo();
        shizuku.name = "moe.shizuku.manager.permission.API_V23";
        shizuku.packageName = "moe.shizuku.privileged.api";
        shadowOf(activity.getPackageManager()).addPermissionInfo(shizuku);

        ActionsKt.performClick(rule.onNode(FiltersKt.hasText("Options", false, false), false));
        String shizukuName = Engine.ENGINE_SHIZUKU.getDisplayName(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 50 && !texts.contains(shizukuName); i++) {
            pause();
            texts = texts(activity);
        }
        assertTrue(texts.toString(), texts.contains(Engine.ENGINE_ROOT_SERVICE_CALL.getDisplayName(activity)));
        assertTrue(texts.toString(), texts.contains(Engine.ENGINE_ADB_DAEMON.getDisplayName(activity)));
        assertTrue(texts.toString(), texts.contains(shizukuName));
        // The stop-app engine's app is absent.
        assertFalse(texts.toString(), texts.contains(Engine.ENGINE_WEB1N.getDisplayName(activity)));
    }

    @Test
    public void choosingAnEngineSavesItAndAppFreezerFreezesThroughIt() throws Exception {
        SplashScreen2Activity activity = rule.getActivity();
        ActionsKt.performClick(rule.onNode(FiltersKt.hasText("Options", false, false), false));
        rule.waitForIdle();
        AppSettings.setFeatureL(Engine.ENGINE_ROOT);
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        suLog.delete();

        // The root service call row: su answers, so the engine starts and the app restarts into it.
        row(activity, Engine.ENGINE_ROOT_SERVICE_CALL.getDisplayName(activity)).performClick();
        for (int i = 0; i < 50 && AppSettings.getFeatureR() != Engine.ENGINE_ROOT_SERVICE_CALL; i++) {
            pause();
        }
        assertEquals(Engine.ENGINE_ROOT_SERVICE_CALL, AppSettings.getFeatureR());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityForAssist.class.getName(), next.getComponent().getClassName());
        // The restart lands on the main screen: its tab strip with the default group.
        MainActivity main = Robolectric.buildActivity(MainActivityForAssist.class, next).setup().get();
        List<View> tabs = new ArrayList<>();
        main.getBindingHolder().getBinding().swipeFragment.findViewsWithText((ArrayList<View>) tabs,
                main.getString(R.string.default_icebox_tab_label), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(tabs.isEmpty());

        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName("com.example.notes").build();
        shadowOf(pm).installPackage(pi);
        suLog.delete();
        AppFreezer.freezeInfos(activity, AppInfo.from(pm, pm.getApplicationInfo(pi.packageName, 0), true));
        String log = new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8);
        // The root engine would disable it with pm; the chosen one calls the package service.
        assertTrue(log, log.contains("service call package ") && !log.contains("pm disable"));
    }

    @Test
    public void aRootPromptLeftUnansweredFailsOnTheScreenAfterTenSeconds() {
        SplashScreen2Activity activity = rule.getActivity();
        ActionsKt.performClick(rule.onNode(FiltersKt.hasText("Options", false, false), false));
        rule.waitForIdle();
        // su is asked and never answers
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());

        row(activity, Engine.ENGINE_ROOT_SERVICE_CALL.getDisplayName(activity)).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        assertEquals(activity.getString(R.string.root_engine_fail_dialog_content),
                String.valueOf(((TextView) shown.findViewById(android.R.id.message)).getText()));
    }

    private void pause() {
        rule.waitForIdle();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(SplashScreen2Activity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment) {
                List<View> found = new ArrayList<>();
                f.getView().findViewsWithText((ArrayList<View>) found, title, View.FIND_VIEWS_WITH_TEXT);
                return (View) found.get(0).getParent();
            }
        }
        throw new AssertionError("no engine page");
    }

    static List<String> texts(SplashScreen2Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment && f.getView() != null) {
                collect(f.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
