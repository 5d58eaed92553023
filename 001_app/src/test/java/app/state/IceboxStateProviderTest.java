package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's state as another app reads it: +1 disabled, +2 hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class IceboxStateProviderTest {

    @Test
    public void readsDisabledAndHiddenApps() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        install(pm, "com.example.notes", false);
        install(pm, "com.example.maps", true);
        assertEquals(0, IceboxStateProvider.getPackageState(app, "com.example.notes"));

        pm.setApplicationEnabledSetting("com.example.notes", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        pm.setApplicationEnabledSetting("com.example.maps", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertEquals(1, IceboxStateProvider.getPackageState(app, "com.example.notes"));
        assertEquals(3, IceboxStateProvider.getPackageState(app, "com.example.maps"));
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> IceboxStateProvider.getPackageState(app, "com.example.absent"));
    }

    private static void install(PackageManager pm, String packageName, boolean hidden) {
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(packageName).build();
        // the platform's hidden bit (ApplicationInfo.PRIVATE_FLAG_HIDDEN)
        pi.applicationInfo.privateFlags = hidden ? 1 : 0;
        shadowOf(pm).installPackage(pi);
    }
}
