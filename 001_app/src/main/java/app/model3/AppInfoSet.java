/*
 * Wraps a HashSet of AppInfo as one typed value; the getter returns the same set that was passed
 * in.
 */
package app.model3;

import com.mirotra.icebox.model.AppInfo;

import java.util.HashSet;

public class AppInfoSet {
    private final HashSet<AppInfo> appInfos;

    public AppInfoSet(HashSet<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public HashSet<AppInfo> getAppInfos() {
        return appInfos;
    }
}
