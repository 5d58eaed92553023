/*
 * Switch preference that offers to install or uninstall the system plugin through root. Its
 * checked state and its dialog wording come from the plugin status cached in MyApplication, read
 * once when the preference is built. Clicks go to PluginPreferenceClickListener. The confirm,
 * cancel and result dialogs hand the user's choice to separate listener classes, and each listener
 * is given this preference. The hosting context must implement PluginInstallHost.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.SwitchPreference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;

import com.mirotra.icebox.MyApplication;
import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.base.PluginInstallHost;
import com.mirotra.icebox.utils.RootUtils;

/**
 * Install button shows a confirm dialog, and installs after user select "YES".
 */
public class InstallSysPluginPreference extends SwitchPreference {
    /**
     * Set once in init and not refreshed afterwards, so it reflects the status at construction
     * time.
     */
    boolean pluginInstalled = false;
    PluginInstallHost host;
    private boolean initialized = false;

    public InstallSysPluginPreference(Context context) {
        super(context);

        init(context);
    }

    public InstallSysPluginPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InstallSysPluginPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InstallSysPluginPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // The flag keeps init to one run per instance.
        if (!initialized) {
            initialized = true;
            // Throws ClassCastException if the context does not implement PluginInstallHost.
            host = (PluginInstallHost) context;
            pluginInstalled = ((MyApplication)context.getApplicationContext())
                    .isPluginInstalled();
            setChecked(pluginInstalled);
            setOnPreferenceClickListener(new PluginPreferenceClickListener(this));
        }
    }

    /**
     * Title and message depend on pluginInstalled: an installed plugin gets the uninstall wording,
     * otherwise the install wording.
     */
    final void showInstallDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(pluginInstalled ?
                        R.string.title_uninstall_plugin : R.string.title_install_plugin )
                .setMessage(pluginInstalled ?
                        R.string.summary_uninstall_plugin : R.string.summary_install_plugin)
                .setPositiveButton(android.R.string.ok, new PluginInstallConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new PluginCancelListener(this))
                .show();
    }

    private void runPluginAction(boolean isInstall){
        AlertDialog dialog = new AlertDialog.Builder(host)
                .setMessage(isInstall ? R.string.title_installing : R.string.title_uninstalling)
                .setCancelable(false)
                .show();

        host.runInBackground(new PluginInstallCallback(this, isInstall, dialog));
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, whose listener receives the
     * success flag.
     */
    final void showResultDialog(boolean success){
        new AlertDialog.Builder(host)
                .setTitle(success ? R.string.title_success : R.string.title_failed )
                .setMessage(success ?
                        R.string.message_plugin_action_success : R.string.message_plugin_action_failed)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PluginResultListener(this, success))
                .show();
    }


    /**
     * Runs the RootUtils action with the application context, installing when isSystem is true and
     * uninstalling when it is false, and returns the result RootUtils reports.
     */
    final boolean checkPluginInstalled(boolean isSystem){
        return isSystem ? RootUtils.installPlugin(host.getApplicationContext())
                : RootUtils.uninstallPlugin(host.getApplicationContext());
    }

    final void rebootDevice() {
        // Shell.SU.run waits for the su command to finish, so this call blocks whichever thread
        // makes it.
        final String REBOOT_COMMAND = "reboot";
        eu.chainfire.libsuperuser.Shell.SU.run(REBOOT_COMMAND); // no need to handle output here.
    }
}
