/*
 * Builds shell command lines for pm and am: enabling gives one "pm enable" command, and disabling
 * gives "pm disable-user" followed by "am force-stop". From Android O on, each command carries
 * "--user" followed by the AppUIDInfo's userHash.
 */
package app.control;

import android.os.Build;

import com.mirotra.icebox.model.AppUIDInfo;

import app.util2.SdkVersion;

public enum PackageCommands {
    INSTANCE;

    /**
     * Decided once, when the class loads.
     */
    private static final boolean enableMultiUser = SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O);

    private static final String CLASSICAL_ENABLE_COMMAND_U = "pm enable --user ";
    private static final String CLASSICAL_ENABLE_COMMAND = "pm enable ";
    private static final String CLASSICAL_DISABLE_COMMAND_U = "pm disable-user --user ";
    private static final String CLASSICAL_DISABLE_COMMAND = "pm disable-user ";
    private static final String FORCE_STOP_COMMAND = "am force-stop ";
    private static final String FORCE_STOP_COMMAND_U = "am force-stop --user ";


    public String[] getEnableCommands(AppUIDInfo appUIDInfo) {
        // For example, on O with userHash 0 and package "a.b", this gives "pm enable --user 0
        // a.b"; before O it gives "pm enable a.b".
        return new String[]{enableMultiUser ? (CLASSICAL_ENABLE_COMMAND_U + appUIDInfo.userHash + " " + appUIDInfo.packageName) : (CLASSICAL_ENABLE_COMMAND + appUIDInfo.packageName)};
    }

    public String[] getDisableCommands(AppUIDInfo appUIDInfo) {
        // The disable command comes first, the force-stop command second.
        return new String[]{
                enableMultiUser ? (CLASSICAL_DISABLE_COMMAND_U + appUIDInfo.userHash + " " + appUIDInfo.packageName) : (CLASSICAL_DISABLE_COMMAND + appUIDInfo.packageName),
                enableMultiUser ? (FORCE_STOP_COMMAND_U + appUIDInfo.userHash + " " + appUIDInfo.packageName) : (FORCE_STOP_COMMAND + appUIDInfo.packageName)};
    }

}
