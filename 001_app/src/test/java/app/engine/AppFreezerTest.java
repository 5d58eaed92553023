package app.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.model.AppInfo;

import app.control.EngineManager;
import app.data.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Freezing and defrosting one app with the default engine (root through su): AppFreezer.freezeInfos
 * freezes (action_freeze), unfreezeInfos defrosts (action_unfreeze). The su stand-in logs the
 * commands it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFreezerTest {

    private static final String PACKAGE = "com.example.notes";

    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));

    @Before
    public void setUp() {
        // su runs on the io scheduler; run it in place so the log is written when the call returns
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppSettings.setFeatureL(EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL);
        suLog.delete();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void freezesThenDefrostsOneAppThroughSu() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(PACKAGE).build();
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(pm).installPackage(pi);

        AppFreezer.freezeInfos(app, AppInfo.from(pm, pm.getApplicationInfo(PACKAGE, 0), true));
        String freeze = readLog();
        assertTrue(freeze, freeze.contains("service call package ") && freeze.contains(" s16 " + PACKAGE + " i32 3 "));
        assertTrue(freeze, freeze.contains("am force-stop --user ") && freeze.contains(" " + PACKAGE));

        // On a device the commands disable the app; the stand-in only logs them.
        suLog.delete();
        pm.setApplicationEnabledSetting(PACKAGE, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        AppFreezer.unfreezeInfos(app, AppInfo.from(pm, pm.getApplicationInfo(PACKAGE, 0), true));
        String defrost = readLog();
        assertTrue(defrost, defrost.contains(" s16 " + PACKAGE + " i32 0 "));
        assertFalse(defrost, defrost.contains("force-stop"));
    }

    private String readLog() throws Exception {
        return suLog.exists() ? new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8) : "";
    }
}
