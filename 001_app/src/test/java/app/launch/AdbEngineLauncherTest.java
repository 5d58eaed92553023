package app.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.test.ext.junit.rules.ActivityScenarioRule;

import com.mirotra.icebox.activity.mainActivity.MainActivityForAssist;
import com.mirotra.icebox.receiver.DPMReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.admin.DevicePolicyUtils;
import app.control.EngineManager.Engine;
import app.data.AppSettings;
import moe.shizuku.manager.wireless_adb.component.SplashScreen2Activity;

/**
 * The splash screen's Start button starts the best engine this device offers by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbEngineLauncherTest {

    @Rule
    public AndroidComposeTestRule<ActivityScenarioRule<SplashScreen2Activity>, SplashScreen2Activity> rule =
            AndroidComposeTestRule_androidKt.createAndroidComposeRule(SplashScreen2Activity.class);

    @Before
    public void setUp() {
        // the owner check is kept per process
        DevicePolicyUtils.resetCache();
    }

    @Test
    public void startPicksRootWhenSuAnswersAndNoOwnerEngineIsThere() throws Exception {
        AppSettings.setFeatureL(Engine.ENGINE_ROOT);

        ActionsKt.performClick(rule.onNode(FiltersKt.hasText("Start", false, false), true));
        for (int i = 0; i < 50 && AppSettings.getFeatureR() != Engine.ENGINE_ROOT_SERVICE_CALL; i++) {
            rule.waitForIdle();
            Thread.sleep(100);
        }

        // Not device owner, no Island: su answers, so the root service call engine is started.
        assertEquals(Engine.ENGINE_ROOT_SERVICE_CALL, AppSettings.getFeatureR());
        Intent next = shadowOf(rule.getActivity()).getNextStartedActivity();
        assertEquals(MainActivityForAssist.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDeviceOwnerAppGetsTheDeviceOwnerEngineFirst() throws Exception {
        SplashScreen2Activity activity = rule.getActivity();
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(new ComponentName(activity, DPMReceiver.class));
        AppSettings.setFeatureL(Engine.ENGINE_ROOT);

        ActionsKt.performClick(rule.onNode(FiltersKt.hasText("Start", false, false), true));
        for (int i = 0; i < 50 && AppSettings.getFeatureR() == Engine.ENGINE_ROOT; i++) {
            rule.waitForIdle();
            Thread.sleep(100);
        }

        assertEquals(Engine.ENGINE_DPM, AppSettings.getFeatureR());
    }
}
