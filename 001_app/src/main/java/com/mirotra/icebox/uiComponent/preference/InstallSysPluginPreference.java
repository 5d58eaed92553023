/*
 * Switch preference that installs or removes a system plugin after the user confirms.
 * initPreference reads the installed state, shows it, and intercepts changes so that the switch
 * never flips by itself. confirmToggle either shows Magisk-specific dialogs or asks for
 * confirmation; on OK, toggleSysPlugin shows a blocking progress dialog and runs PluginUtils on
 * the host's background path. It then returns to the UI thread for showResultDialog. On success
 * the only way out of that dialog is a reboot through su; on failure the dialog offers to open
 * BackupActivity in its flash mode.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;

import com.mirotra.icebox.R;
import com.mirotra.icebox.PluginHostActivity;
import com.mirotra.icebox.activity.backupActivity.BackupActivity;
import com.mirotra.icebox.utils.DownloadUtils;
import com.mirotra.icebox.utils.PluginUtils;
import com.mirotra.icebox.utils.RootUtils;
import com.mirotra.icebox.utils.SysPluginUtils;
import com.mirotra.icebox.uiComponent.preference.base.BasePreference;

public class InstallSysPluginPreference extends BasePreference{

    /**
     * Set only when the context is an Activity, and the change listener is attached in that same
     * branch, so every path that uses host runs after it is set.
     */
    private PluginHostActivity host;
    /**
     * Read once in initPreference and not reassigned here; it decides which action and which
     * dialog text each confirmation uses.
     */
    private boolean pluginInstalled;

    public InstallSysPluginPreference(Context context) {
        super(context);
    }

    public InstallSysPluginPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstallSysPluginPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InstallSysPluginPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 二次确认
     **/
    private void confirmToggle() {
        // Magisk devices return before the confirm dialog. Neither Magisk dialog touches the
        // switch, and because the change listener returned false the switch is still unchanged.
        if(RootUtils.hasMagisk(host)){
            if(!pluginInstalled){
                showDownloadMagiskDialog();
            }else{
                showUninstallInMagiskDialog();
            }
            return ;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(pluginInstalled ?
                        (R.string.title_uninstall_plugin) :
                        (R.string.title_install_plugin))
                .setMessage(pluginInstalled ?
                        (R.string.summary_uninstall_plugin) :
                        (R.string.summary_install_plugin))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for the opposite of the stored state: when installed is true, this
                        // uninstalls.
                        toggleSysPlugin(!pluginInstalled);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-applies the stored state to the switch.
                        setChecked(pluginInstalled);
                    }
                })
                .show();
    }

    /**
     * 安装 或 删除 插件
     **/
    private void toggleSysPlugin(boolean install) {
        // Non-cancellable so the user cannot dismiss it while the background work runs; it is
        // dismissed only in the runOnUi callback.
        final AlertDialog dialog = new AlertDialog.Builder(host)
                .setMessage(install ?
                        (R.string.title_installing) :
                        (R.string.title_uninstalling))
                .setCancelable(false)
                .show();
        host.runInBackground(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The action runs on the host's background path; the result is final so the UI
                // Runnable can read it.
                final boolean result = executePluginAction(install);
                host.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showResultDialog(result);
                    }
                });
                return false;
            }
        });
    }

    /**
     * 显示下载 Magisk 插件对话框
     **/
    private void showDownloadMagiskDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title_download_magisk)
                .setMessage(R.string.dialog_message_download_magisk)
                .setPositiveButton(R.string.dialog_btn_download_magisk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadUtils.openUrl(host, "http://files.example/magisk_plugin.zip");
                    }
                })
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 根据结果弹出不同对话框
     **/
    private void showResultDialog(final boolean success) {
        // Built on host rather than getContext, like the progress dialog, because this runs from
        // the background callback through host.runOnUi.
        final AlertDialog.Builder builder = new AlertDialog.Builder(host)
                .setTitle(success ?
                        (R.string.title_success) :
                        (R.string.title_failure))
                .setMessage(success ?
                        (R.string.message_plugin_action_success) :
                        (R.string.message_plugin_action_failed))
                .setCancelable(false)
                .setPositiveButton(success ?
                        android.R.string.ok : R.string.btn_install_sys_plugin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (success) rebootDevice();
                        else startFlashBackup();
                    }
                });
        // Only the failure dialog gets a cancel button. The success dialog is non-cancellable with
        // a single OK, so dismissing it always reboots.
        if (!success) builder.setNeutralButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * 显示 Magisk 中卸载通知
     **/
    private void showUninstallInMagiskDialog(){
        // Reuses the download-Magisk title and offers only a cancel button.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title_download_magisk)
                .setMessage(R.string.dialog_message_uninstall_in_magisk)
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 根据操作执行安装或卸载
     **/
    private boolean executePluginAction(boolean install) {
        // Both actions get the application context rather than the Activity, so the background
        // work does not hold the screen's context.
        return install ?
                PluginUtils.install(host.getApplicationContext()) :
                PluginUtils.uninstall(host.getApplicationContext());

    }

    /**
     * 打开备份页面
     **/
    private void startFlashBackup() {
        host.startActivity(new Intent(host.getApplicationContext(),
                BackupActivity.class)
                .putExtra("BackupActivity:EXTRA_JUST_FLASH", true));
    }

    /**
     * 重启设备
     **/
    private void rebootDevice() {
        // Reached from a dialog click, so this blocking su call runs on the UI thread.
        eu.chainfire.libsuperuser.Shell.SU.run("reboot");
    }


    @Override
    protected void initPreference(Context context) {
        if (context instanceof Activity) {
            // Any Activity context must be a PluginHostActivity; any other Activity makes this
            // cast throw ClassCastException.
            host = (PluginHostActivity) context;
            pluginInstalled = SysPluginUtils.isInstalled(context);
            setChecked(pluginInstalled);
            setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    confirmToggle();
                    // Returning false rejects the new value, so the switch changes only through
                    // setChecked.
                    return false;
                }
            });
        }
    }
}
