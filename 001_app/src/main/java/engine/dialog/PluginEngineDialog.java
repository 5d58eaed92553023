/*
 * Plugin option with no engine behind it. Tapping it, whether for the first time or again, only
 * shows an information dialog. runAction always returns true, so select never saves ENGINE_PLUGIN.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;

/**
 * 插件 引擎 选项，此选项没有对应引擎
 */
public class PluginEngineDialog extends EngineDialog {

    /**
     * Hides the inherited context field with the same dialog context. The title is loaded from it
     * after super has stored an empty string.
     */
    private final Context context;

    public PluginEngineDialog(AlertDialog dialog, boolean checked) {
        super(dialog, Engine.ENGINE_PLUGIN, "", checked);
        this.context = dialog.getContext();
        this.title = context.getString(R.string.engine_plugin_title);
    }


    @Override
    protected void onReselected() {
        runAction();
    }

    @Override
    boolean runAction() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.plugin_dialog_title)
                .setMessage(R.string.plugin_dialog_content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    boolean isBlocked() {
        return false;
    }
}
