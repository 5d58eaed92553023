/*
 * Builds shell command strings that disable (freeze) and re-enable packages. The constructor reads
 * the transaction code of setApplicationEnabledSetting by reflection. When that succeeds, each
 * command is a "service call package" line; otherwise the builders delegate to PackageCommands.
 * Disabling also adds a force-stop per package, and the two PackageNameProvider methods flatten
 * the per-app commands into one array.
 */
package app.control;

import app.engine.FallbackFreezer;
import app.util2.ErrorReporter;

import android.content.pm.IPackageManager;

import com.mirotra.icebox.model.AppUIDInfo;

import java.lang.reflect.Field;

import java8.util.stream.RefStreams;

public enum PackageCommands2 implements FallbackFreezer.PackageNameProvider {
    INSTANCE;

    private static final String FORCE_STOP_COMMAND_U = "am force-stop --user ";

    /**
     * Stays -1 when the reflective lookup fails; every builder checks for this value.
     */
    private int mMagicCode = -1;

    PackageCommands2() {
        // transaction code of setApplicationEnabledSetting, used with "service call"
        try {
            String DESCRIPTOR = IPackageManager.Stub.DESCRIPTOR;
            Field field = IPackageManager.Stub.class.getDeclaredField("TRANSACTION_setApplicationEnabledSetting");
            // Allows the field to be read even if it is not accessible from here.
            field.setAccessible(true);
            // The field is static, so getInt ignores its object argument.
            mMagicCode = field.getInt(IPackageManager.Stub.class);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    private String[] buildDisableCommands(AppUIDInfo packageInfo) {
        if (mMagicCode == -1) {
            return PackageCommands.INSTANCE.getDisableCommands(packageInfo);
        }
        // Passes the package name as a UTF-16 string, then three ints. The first int is 3 here and
        // 0 in buildEnableCommands, and the last is the user hash.
        String enableCommand = "service call package "
                + mMagicCode + " s16 "
                + packageInfo.packageName + " i32 3 i32 0 i32 " + packageInfo.userHash;
        // Force-stops the package for the same user after disabling it.
        return new String[]{
                enableCommand,
                FORCE_STOP_COMMAND_U + packageInfo.userHash + " " + packageInfo.packageName};
    }

    private static String[] newArrayForEnable(int i) {
        return new String[i];
    }

    private static String[] newArrayForDisable(int i) {
        return new String[i];
    }

    @Override
    public String[] freezablePackageNames(AppUIDInfo... appInfos) {
        // Keeps per-app order. For example, two apps with the code found give four commands:
        // disable and force-stop for each app.
        return RefStreams.of(appInfos)
                .map(PackageCommands2.this::buildDisableCommands)
                .flatMap(RefStreams::of)
                .toArray(PackageCommands2::newArrayForDisable);
    }

    @Override
    public String[] unfreezablePackageNames(AppUIDInfo... appInfos) {
        return RefStreams.of(appInfos)
                .map(PackageCommands2.this::buildEnableCommands)
                .flatMap(RefStreams::of)
                .toArray(PackageCommands2::newArrayForEnable);
    }

    /**
     * Produces one command per package, with no force-stop.
     */
    public String[] buildEnableCommands(AppUIDInfo packageInfo) {
        if (mMagicCode == -1) {
            return PackageCommands.INSTANCE.getEnableCommands(packageInfo);
        }
        return new String[]{
                "service call package "
                        + mMagicCode + " s16 "
                        + packageInfo.packageName + " i32 0 i32 0 i32 " + packageInfo.userHash};
    }

    public boolean hasMagicCode() {
        return mMagicCode != -1;
    }
}
