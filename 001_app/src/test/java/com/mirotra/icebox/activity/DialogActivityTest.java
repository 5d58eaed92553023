package com.mirotra.icebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A dialog built from the application Context: its texts reach the screen, and the positive
 * button runs the caller's action and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsTheMessageAndRunsThePositiveAction() {
        Application app = ApplicationProvider.getApplicationContext();
        AtomicBoolean confirmed = new AtomicBoolean();
        new DialogActivity.Builder(app)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("Unfreeze these apps?")
                .setPositiveButton(android.R.string.ok, () -> confirmed.set(true))
                .show();

        Intent intent = shadowOf(app).getNextStartedActivity();
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        TextView title = activity.findViewById(android.R.id.title);
        TextView message = activity.findViewById(android.R.id.message);
        Button ok = activity.findViewById(android.R.id.button1);
        assertEquals(app.getString(android.R.string.dialog_alert_title), title.getText().toString());
        assertEquals("Unfreeze these apps?", message.getText().toString());
        assertEquals(app.getString(android.R.string.ok), ok.getText().toString());
        assertTrue(title.isShown() && message.isShown() && ok.isShown());

        ok.performClick();
        assertTrue(confirmed.get());
        assertTrue(activity.isFinishing());
    }
}
