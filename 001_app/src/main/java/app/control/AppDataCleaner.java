/*
 * Wipes all of this app's user data through ActivityManager.clearApplicationUserData, reporting
 * any failure and returning false instead of throwing.
 */
package app.control;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

import app.util2.ErrorReporter;

/**
 * 清理应用数据工具类
 */
public class AppDataCleaner {

    /**
     * 清除整个应用数据，包括数据库、缓存、文件等一切
     */
    public static boolean clearAppData(Context context) {
        try {
            return ContextCompat.getSystemService(context, ActivityManager.class)
                    .clearApplicationUserData();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return false;
        }
    }
}
