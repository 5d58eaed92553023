/*
 * Sui engine option, which select always accepts. When the Shizuku permission is missing, choosing
 * it also starts the permission flow through the hosting lifecycle activity.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import app.base2.BaseLifecycleActivity;

import app.util2.ErrorReporter;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.icebox.R;
import com.mirotra.shizuku.ShizukuHelper;

/**
 * sui 引擎 选项
 */
public class SuiEngineDialog extends EngineDialog {

    public SuiEngineDialog(AlertDialog dialog, boolean checked) {
        super(dialog, Engine.ENGINE_SUI, dialog.getContext().getString(R.string.sui_title), checked);
    }

    @Override
    boolean runAction() {
        // The permission request runs alongside the switch. Returning false means the engine is
        // saved even before the user grants anything.
        if (!ShizukuHelper.hasShizukuPermission(context)) {
            requestSuiAuthorization(context);
        }
        return false;
    }

    private void requestSuiAuthorization(Context context) {
        // Unwraps context after context until a BaseLifecycleActivity turns up. If a context that
        // is not a wrapper is reached first, the loop ends and nothing is requested.
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof BaseLifecycleActivity) {

                // 引导授权
                ShizukuHelper.observeResume((BaseLifecycleActivity) context)
                        .subscribe(SuiEngineDialog::noop, ErrorReporter::reportError);

                return;
            }
        }
    }

    @Override
    boolean isBlocked() {
        return false;
    }

    private static void noop(Boolean aBoolean2) {
    }


}
