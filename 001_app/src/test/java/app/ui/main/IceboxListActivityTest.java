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

import app.ui.binding.RelativeBaseBinding;

/**
 * The recommended-apps page lists the four companion apps; tapping one opens its download page.
 */
@RunWith(RobolectricTestRunner.class)
public class IceboxListActivityTest {

    @Test
    public void tappingRecommendationOpensItsLink() {
        Application app = ApplicationProvider.getApplicationContext();
        BindingAliasC activity = Robolectric.buildActivity(BindingAliasC.class,
                new Intent(app, BindingAliasC.class)).setup().get();
        View content = activity.findViewById(R.id.dialog_position_container);
        RelativeBaseBinding binding = DataBindingUtil.findBinding(content);
        assertEquals(4, binding.contentLayout.getChildCount());

        View first = binding.contentLayout.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.app_name)).getText().toString();
        first.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(name + " -> " + opened.getData(), opened.getData().toString().startsWith("https://"));
    }
}
