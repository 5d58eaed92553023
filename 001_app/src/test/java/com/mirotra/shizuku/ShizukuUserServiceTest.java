package com.mirotra.shizuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

/**
 * The Shizuku server creates the user service (with a Context) in a shell process; the app then
 * sets an app's enabled state through its binder.
 */
@RunWith(RobolectricTestRunner.class)
public class ShizukuUserServiceTest {

    private static final String TARGET = "com.example.notes";

    @Test
    public void disablesAnAppThroughThePackageService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = new PackageInfo();
        pi.packageName = TARGET;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = TARGET;
        shadowOf(pm).installPackage(pi);
        // The system's package service the shell process reaches, answered by the PackageManager
        // of the running test (the service keeps the first one it finds)
        ShadowServiceManager.addBinderService("package", IPackageManager.class,
                (IPackageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> {
                            if (method.getName().equals("setApplicationEnabledSetting")) {
                                RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(
                                        (String) args[0], (int) args[1], (int) args[2]);
                            }
                            return null;
                        }));

        ShizukuUserService service = new ShizukuUserService(app);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.mirotra.shizuku.IShizukuUserService");
        data.writeString(TARGET);
        data.writeInt(0);
        data.writeInt(0);
        service.transact(3, data, reply, 0);
        reply.readException();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
                pm.getApplicationEnabledSetting(TARGET));
    }
}
