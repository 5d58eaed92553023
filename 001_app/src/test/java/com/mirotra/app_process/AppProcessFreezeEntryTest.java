package com.mirotra.app_process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.test.core.content.pm.PackageInfoBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-shot entry app_process runs: "a_1 pkg:user" disables the app for the user, "a_2"
 * enables it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProcessFreezeEntryTest {

    @Test
    public void disablesThenEnablesTheNamedPackage() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(PackageInfoBuilder.newBuilder().setPackageName("com.example.notes").build());
        HostPackageService.register();

        AppProcessFreezeEntry.main(new String[]{"a_1", "com.example.notes:0"});
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, pm.getApplicationEnabledSetting("com.example.notes"));

        AppProcessFreezeEntry.main(new String[]{"a_2", "com.example.notes:0"});
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting("com.example.notes"));
    }
}
