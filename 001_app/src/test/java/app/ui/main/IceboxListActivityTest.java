package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.BindingAliasC;
import com.mirotra.icebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.compat2.AppOpsItem;
import app.compat2.IceboxTurnerItem;
import app.compat2.MiPushEnhanceItem;
import app.compat2.MiPushFrameworkItem;
import app.ui.binding.RelativeBaseBinding;
import recommend.RecommendedApp;

/**
 * The recommended-apps page, which other apps open by name, lists the four companion apps; tapping
 * one opens its download page.
 */
@RunWith(RobolectricTestRunner.class)
public class IceboxListActivityTest {

    @Test
    public void tappingRecommendationOpensItsLink() {
        Application app = ApplicationProvider.getApplicationContext();
        // Another app opens it by name.
        Intent byName = new Intent().setClassName(app.getPackageName(), BindingAliasC.class.getName());
        assertTrue(app.getPackageManager().resolveActivity(byName, 0).activityInfo.exported);
        BindingAliasC activity = Robolectric.buildActivity(BindingAliasC.class, byName).setup().get();
        View content = activity.findViewById(R.id.dialog_position_container);
        RelativeBaseBinding binding = DataBindingUtil.findBinding(content);
        assertEquals(4, binding.contentLayout.getChildCount());

        View first = binding.contentLayout.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.app_name)).getText().toString();
        first.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String url = null;
        for (RecommendedApp item : new RecommendedApp[]{new MiPushFrameworkItem(), new AppOpsItem(),
                new MiPushEnhanceItem(), new IceboxTurnerItem()}) {
            url = item.appName.equals(name) ? item.downloadUrl : url;
        }
        assertEquals(url, opened.getDataString());
    }
}
