/*
 * Built-in root engine option, always enabled. It never blocks switching away and does no work of
 * its own, so select saves and posts ENGINE_ROOT directly.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;

/**
 * 自带 root 引擎 选项
 */
public class RootEngineDialog extends EngineDialog {

    public RootEngineDialog(AlertDialog dialog, boolean checked) {
        super(dialog, Engine.ENGINE_ROOT, dialog.getContext().getString(R.string.root_title), checked);
        this.enabled = true;
    }

    @Override
    boolean runAction() {
        return false;
    }

    @Override
    boolean isBlocked() {
        return false;
    }
}
