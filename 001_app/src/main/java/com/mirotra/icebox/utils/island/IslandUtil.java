package com.mirotra.icebox.utils.island;

import android.content.Context;

import androidx.annotation.Nullable;

import app.control.PackageHelper;

/**
 * The Island app (com.oasisfeng.island), which freezes apps in its managed profile.
 */
public class IslandUtil {

    private static final String ISLAND_PACKAGE = "com.oasisfeng.island";

    /**
     * Island 240 and older is not compatible, as in com.mirotra.icebox.utils.IslandUtil.
     */
    private static final int MIN_VERSION_CODE = 240;

    /**
     * Result of {@link #isAvailable}; null until the next check.
     */
    @Nullable
    public static Boolean cache;

    /**
     * True when a recent enough Island is installed. Checked once and kept in {@link #cache}.
     */
    public static boolean isAvailable(Context context) {
        if (cache == null) {
            cache = PackageHelper.getVersionCode(context.getPackageManager(),
                    ISLAND_PACKAGE, false) > MIN_VERSION_CODE;
        }
        return cache;
    }
}
