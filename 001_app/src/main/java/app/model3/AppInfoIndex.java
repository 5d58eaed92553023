/*
 * Pairs an AppInfo with an integer position; two pairs are equal only when both index and app
 * match.
 */
package app.model3;

import com.mirotra.icebox.model.AppInfo;

public class AppInfoIndex {

    public final int index;
    public final AppInfo appInfo;

    public AppInfoIndex(AppInfo appInfo, int index) {
        this.appInfo = appInfo;
        this.index = index;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppInfoIndex)) {
            return false;
        }
        AppInfoIndex target = (AppInfoIndex) obj;
        return target.index == this.index && target.appInfo.equals(this.appInfo);
    }

    @Override
    public int hashCode() {
        // Hashing only the index stays consistent with equals, because equal pairs always share an
        // index.
        return index;
    }
}
