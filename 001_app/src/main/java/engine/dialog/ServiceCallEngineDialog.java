/*
 * Root service-call engine option, always enabled. runAction and isBlocked both return false, so
 * choosing it makes select save and post ENGINE_ROOT_SERVICE_CALL directly. The same engine is
 * what the daemon option falls back to.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;

/**
 * root (service call) 引擎 选项
 */
public class ServiceCallEngineDialog extends EngineDialog {

    public ServiceCallEngineDialog(AlertDialog dialog, boolean checked) {
        super(dialog, Engine.ENGINE_ROOT_SERVICE_CALL, dialog.getContext().getString(R.string.root_service_call_title), checked);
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
