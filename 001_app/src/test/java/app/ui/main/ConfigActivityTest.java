package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.BindingAliasA;
import com.mirotra.icebox.R;
import com.mirotra.icebox.receiver.DPMReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowToast;

import app.ui.binding.TitleItemBinding;

/**
 * The "unused system apps" screen lists a system app not installed for this user and restores the
 * ticked one when it closes; other apps open it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Test
    public void restoresTickedSystemApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName("com.example.gallery").build();
        pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // Not installed for this user: the platform keeps the package but clears FLAG_INSTALLED.
        pi.applicationInfo.flags &= ~ApplicationInfo.FLAG_INSTALLED;
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ShadowDevicePolicyManager shadowDpm = shadowOf(dpm);
        shadowDpm.setDeviceOwner(new ComponentName(app, DPMReceiver.class));

        ActivityController<BindingAliasA> controller =
                Robolectric.buildActivity(BindingAliasA.class, new Intent(app, BindingAliasA.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 20 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getChildAt(1);
        ((TitleItemBinding) DataBindingUtil.getBinding(row)).actionButton.performClick();
        controller.pause().stop().destroy();
        for (int i = 0; i < 20 && !shadowDpm.wasSystemAppEnabled(pi.packageName); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowDpm.wasSystemAppEnabled(pi.packageName));
    }

    @Test
    public void closesWithToastWhenNoSystemAppIsMissing() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Another app opens it by name.
        Intent byName = new Intent().setClassName(app.getPackageName(), BindingAliasA.class.getName());
        assertTrue(app.getPackageManager().resolveActivity(byName, 0).activityInfo.exported);
        BindingAliasA activity = Robolectric.buildActivity(BindingAliasA.class, byName).setup().get();
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.toast_no_readable_apps), ShadowToast.getTextOfLatestToast());
    }
}
