/*
 * Produces shell command strings that FallbackFreezer can run to freeze or unfreeze apps. Both
 * paths build one app_process command that starts AppProcessFreezeEntry from this APK's path.
 * Freezing appends one am force-stop command per app after it.
 */
package app.control;

import app.engine.FallbackFreezer;
import app.zenderen.ApkSignatureHelper;

import com.mirotra.app_process.AppProcessFreezeEntry;
import com.mirotra.icebox.model.AppUIDInfo;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;

public enum FreezeCommands implements FallbackFreezer.PackageNameProvider {
    INSTANCE;

    private static final String FORCE_STOP_COMMAND = "am force-stop ";

    @Override
    public String[] unfreezablePackageNames(AppUIDInfo... packageNames) {
        // Unfreezing returns exactly one command and no force-stop.
        return buildAppProcessCommand(true, packageNames);
    }

    @Override
    public String[] freezablePackageNames(AppUIDInfo... packageNames) {
        // Example: com.a with user hash 0 and com.b with 10 give three strings, the a_1 command
        // ending in com.a:0 com.b:10, then am force-stop com.a and am force-stop com.b.
        return RefStreams.of(buildAppProcessCommand(false, packageNames), forceStopCommands(packageNames))
                .flatMap(RefStreams::of)
                .toArray(String[]::new);
    }

    private String[] buildAppProcessCommand(boolean defrost, AppUIDInfo... apps) {
        // All apps go into one command, each as packageName:userHash, separated by spaces. The
        // code passes "a_2" when defrosting and "a_1" otherwise. With no apps, one command is still
        // returned, ending in a space.
        return new String[]{"app_process "
                + "-Djava.class.path=" + ApkSignatureHelper.apkPath
                + " /system/bin "
                + AppProcessFreezeEntry.class.getName()
                + " " + (defrost ? "a_2" : "a_1")
                + " " + RefStreams.of(apps)
                .map(FreezeCommands::describeApp)
                .collect(Collectors.joining(" "))};
    }

    private static String describeApp(AppUIDInfo app) {
        return app.packageName + ":" + app.userHash;
    }

    private String[] forceStopCommands(AppUIDInfo... apps) {
        return RefStreams.of(apps)
                .map(FreezeCommands::forceStopCommand)
                .toArray(String[]::new);
    }

    private static String forceStopCommand(AppUIDInfo app) {
        // The command names the package only; the user hash is not included.
        return FORCE_STOP_COMMAND + app.packageName;
    }
}
