package com.mirotra.island_isolated.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.receiver.DPMReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app binds the service, names the device admin, then has an app hidden, each through the
 * binder's transactions.
 */
@RunWith(RobolectricTestRunner.class)
public class IslandIsolatedServiceTest {

    private static final String TARGET = "com.example.notes";

    @Test
    public void hidesAnAppThroughTheNamedAdmin() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).installPackage(PackageInfoBuilder.newBuilder().setPackageName(TARGET).build());
        ComponentName admin = new ComponentName(app, DPMReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setDeviceOwner(admin);

        Intent intent = new Intent().setClassName(app, IslandIsolatedService.class.getName());
        IBinder binder = Robolectric.buildService(IslandIsolatedService.class, intent).create().get()
                .onBind(intent);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.mirotra.island_isolated.Communication");
        data.writeInt(1);
        admin.writeToParcel(data, 0);
        binder.transact(1, data, Parcel.obtain(), 0);
        data = Parcel.obtain();
        data.writeInterfaceToken("com.mirotra.island_isolated.Communication");
        data.writeString(TARGET);
        data.writeInt(1);
        binder.transact(2, data, Parcel.obtain(), 0);

        assertTrue(dpm.isApplicationHidden(admin, TARGET));
    }
}
