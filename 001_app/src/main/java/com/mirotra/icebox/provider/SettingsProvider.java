package com.mirotra.icebox.provider;

/**
 * Main-screen settings the grid reads.
 */
public class SettingsProvider {

    /**
     * Pulling the main grid down closes the panel.
     */
    public static boolean isPullCloseEnabled() {
        return true;
    }
}
