package app.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.receiver.DPMReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The device-owner tools with this app as device owner (DPMReceiver). Install and uninstall block
 * until the installer's status broadcast, so they run on a worker thread as the app runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePolicyUtilsTest {

    private static final String NOTES = "com.example.notes";

    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void setUp() {
        // SdkLogger writes its log through su on the io scheduler
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        suLog.delete();
        app = ApplicationProvider.getApplicationContext();
        dpm = app.getSystemService(DevicePolicyManager.class);
        admin = new ComponentName(app, DPMReceiver.class);
        shadowOf(dpm).setDeviceOwner(admin);
        forgetController();
        shadowOf(app.getPackageManager()).installPackage(PackageInfoBuilder.newBuilder().setPackageName(NOTES).build());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        forgetController();
    }

    private static void forgetController() {
        // a process-wide singleton holding the policy manager of the test that built it
        ReflectionHelpers.setStaticField(DevicePolicyUtils.HiddenAppController.class, "instance", null);
    }

    @Test
    public void restoresASystemApp() {
        // hiding and showing run through the device-owner engine (FreezeEnginesTest)
        DevicePolicyUtils.HiddenAppController.getInstance(app).enableSystemApp("com.android.calculator2");
        assertTrue(shadowOf(dpm).wasSystemAppEnabled("com.android.calculator2"));
    }

    @Test
    public void hidingAnAdminThatRefusesThrowsAdminRemoval() {
        shadowOf(dpm).failSetApplicationHiddenFor(Collections.singleton(NOTES));
        shadowOf(dpm).setActiveAdmin(new ComponentName(NOTES, NOTES + ".Admin"));

        assertThrows(DevicePolicyUtils.HiddenAppController.AdminRemovalException.class,
                () -> DevicePolicyUtils.HiddenAppController.getInstance(app).setAppVisibleByPackage(NOTES, false));
    }

    @Test
    public void installsAndUninstallsThroughThePackageInstaller() throws Exception {
        File apk = new File(app.getCacheDir(), "maps.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();

        Future<Boolean> installed = Executors.newSingleThreadExecutor()
                .submit(() -> DevicePolicyUtils.installApkFromUri(app, Uri.fromFile(apk)));
        // Robolectric's installer answers a commit at once, without a status: that counts as failure
        assertFalse(result(installed));

        // the app itself and system packages never reach the installer
        assertFalse(DevicePolicyUtils.uninstallPackage(app, app.getPackageName()));
        Future<Boolean> uninstalled = Executors.newSingleThreadExecutor()
                .submit(() -> DevicePolicyUtils.uninstallPackage(app, NOTES));
        IntentSender uninstallStatus = await(() -> shadowOf(installer).getLastUninstalledStatusReceiver(NOTES));
        uninstallStatus.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null);
        assertTrue(result(uninstalled));

        String log = new String(Files.readAllBytes(suLog.toPath()));
        assertTrue(log, log.contains("[INSTALL_RESULT]") && log.contains("[UNINSTALL_RESULT]") && log.contains(NOTES));
    }

    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            T t = value.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static boolean result(Future<Boolean> future) throws Exception {
        // the status broadcast is delivered on the main looper
        while (!future.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get();
    }
}
