package engine.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.control.EngineManager.Engine;
import app.data.AppSettings;
import app.ui.binding.RadioItemBinding;

/**
 * The engine radio dialog, opened from the settings screen's engine row: one row per option, the
 * current engine checked; tapping a row selects.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDialogTest {

    private AlertDialog dialog;
    private SettingsActivity settings;

    @Test
    public void tappingAnotherOptionSavesItsEngine() {
        RadioItemBinding[] rows = showDialog();
        assertTrue(rows[1].radioButton.isChecked());
        assertFalse(rows[0].radioButton.isChecked());

        rows[0].getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Engine.ENGINE_ROOT, AppSettings.getFeatureR());
        assertFalse(dialog.isShowing());
        TextView shown = settings.findViewById(R.id.pref_widget_text_option);
        assertEquals(Engine.ENGINE_ROOT.getDisplayName(settings), shown.getText().toString());
    }

    @Test
    public void anEngineWithNoOptionOpensTheDialogUncheckedAndCanBeChanged() {
        RadioItemBinding[] rows = showDialog(Engine.ENGINE_ADB_DAEMON);
        for (RadioItemBinding row : rows) {
            assertFalse(row.radioButton.isChecked());
        }

        rows[0].getRoot().performClick();

        assertEquals(Engine.ENGINE_ROOT, AppSettings.getFeatureR());
    }

    @Test
    public void thePluginOptionOnlyExplainsItself() {
        RadioItemBinding[] rows = showDialog();

        rows[3].getRoot().performClick();

        assertEquals(Engine.ENGINE_ROOT_SERVICE_CALL, AppSettings.getFeatureR());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, shown);
        assertTrue(shown.isShowing());
    }

    private RadioItemBinding[] showDialog() {
        return showDialog(Engine.ENGINE_ROOT_SERVICE_CALL);
    }

    /** Opens settings with the given engine and taps its engine row; returns the dialog's rows. */
    private RadioItemBinding[] showDialog(Engine current) {
        AppSettings.setFeatureL(current);
        Application app = ApplicationProvider.getApplicationContext();
        settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup options = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        RadioItemBinding[] rows = new RadioItemBinding[options.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = DataBindingUtil.getBinding(options.getChildAt(i));
            rows[i].executePendingBindings();
        }
        return rows;
    }
}
