package app.data;

import app.config.BooleanFlags;

import androidx.annotation.Nullable;

/**
 * Process-wide static state that lives only in memory and starts at the default values in each
 * process.
 */
public class AppFlags {

    public static final int CONSTANT_J = 0;
    private static BooleanFlags currentConfig;
    private static boolean flagA;
    private static boolean flagB;

    private static boolean flagC;
    private static boolean flagD;
    private static boolean dsmLab3Enabled;
    private static boolean dsmLab4Enabled;
    public static long timeF;
    public static long timeG;
    public static long timeH;
    public static long timeI;

    @Nullable
    public static BooleanFlags getCurrentConfig() {
        return currentConfig;
    }

    public static boolean isFlagB() {
        return flagB;
    }

    public static boolean isFlagC() {
        return flagC;
    }

    public static boolean isFlagA() {
        return flagA;
    }

    public static boolean isFlagD() {
        return flagB;
    }

    public static void setCurrentConfig(BooleanFlags config) {
        currentConfig = config;
    }

    public static void setFlagA(boolean a) {
        flagA = a;
    }

    public static void setFlagB(boolean b) {
        flagB = b;
    }

    public static boolean isDsmLab3Enabled() {
        return dsmLab3Enabled;
    }

    public static void setDsmLab3Enabled(boolean enabled) {
        dsmLab3Enabled = enabled;
    }

    public static boolean isDsmLab4Enabled() {
        return dsmLab4Enabled;
    }

    public static void setDsmLab4Enabled(boolean enabled) {
        dsmLab4Enabled = enabled;
    }
}
