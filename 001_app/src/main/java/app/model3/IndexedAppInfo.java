/*
 * Pairs a position with an AppInfo; unlike AppInfoIndex, it keeps identity equality because equals
 * is not overridden.
 */
package app.model3;

import com.mirotra.icebox.model.AppInfo;

public class IndexedAppInfo {
    public final int index;
    public final AppInfo appInfo;

    public IndexedAppInfo(int index, AppInfo appInfo) {
        this.index = index;
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
