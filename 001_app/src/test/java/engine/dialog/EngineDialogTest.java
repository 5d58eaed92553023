package engine.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.control.EngineManager.Engine;
import app.data.AppSettings;
import app.ui.binding.RadioItemBinding;

/**
 * The engine radio dialog: one row per option, the current engine checked; tapping a row selects.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDialogTest {

    private AlertDialog dialog;

    @Test
    public void tappingAnotherOptionSavesItsEngine() {
        RadioItemBinding[] rows = showDialog();
        assertTrue(rows[1].radioButton.isChecked());
        assertFalse(rows[0].radioButton.isChecked());

        rows[0].getRoot().performClick();

        assertEquals(Engine.ENGINE_ROOT, AppSettings.getFeatureR());
        assertFalse(dialog.isShowing());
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

    /** Builds the dialog as its host does: the options in a list, each row told the current one. */
    private RadioItemBinding[] showDialog() {
        AppSettings.setFeatureL(Engine.ENGINE_ROOT_SERVICE_CALL);
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_title_choose_engine).setView(list).show();
        Engine current = AppSettings.getFeatureR();
        EngineDialog[] options = {
                new RootEngineDialog(dialog, current == Engine.ENGINE_ROOT),
                new ServiceCallEngineDialog(dialog, current == Engine.ENGINE_ROOT_SERVICE_CALL),
                new DaemonRootEngineDialog(dialog, current == Engine.ENGINE_ROOT_DAEMON),
                new PluginEngineDialog(dialog, current == Engine.ENGINE_PLUGIN),
                new SuiEngineDialog(dialog, current == Engine.ENGINE_SUI),
        };
        RadioItemBinding[] rows = new RadioItemBinding[options.length];
        for (int i = 0; i < options.length; i++) {
            rows[i] = RadioItemBinding.inflate(LayoutInflater.from(activity), list, true);
            rows[i].setItem(options[i]);
            rows[i].setOldItem(options[1]);
            rows[i].executePendingBindings();
        }
        return rows;
    }
}
