/*
 * Memoizes the modification time of each app's source file per package name. The file is read only
 * on the first request for each package, and later changes to it are not picked up.
 */
package app.data;

import androidx.annotation.WorkerThread;

import com.mirotra.icebox.model.AppInfo;

import java.io.File;
import java.util.HashMap;

import java8.util.Maps;

public class LastModifiedCache {
    private static final HashMap<String, Long> cache = new HashMap<>();

    private static Long computeLastModified(AppInfo appInfo, @SuppressWarnings("unused") String packageName) {
        return new File(appInfo.ai.sourceDir).lastModified();
    }

    @WorkerThread
    public static long getLastModified(AppInfo appInfo) {
        return Maps.computeIfAbsent(cache, appInfo.getPackageName(), key -> computeLastModified(appInfo, key));
    }
}
