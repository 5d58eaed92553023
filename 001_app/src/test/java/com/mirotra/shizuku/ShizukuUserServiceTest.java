package com.mirotra.shizuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.app_process.HostPackageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(pm).installPackage(PackageInfoBuilder.newBuilder().setPackageName(TARGET).build());
        HostPackageService.register();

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
