/*
 * Bundles one app's ApplicationInfo with two permission-name lists from DelegationStore, all of
 * them and the granted ones; AppListLoader builds these and AppPermissionLoader reads them.
 */
package app.model;

import android.content.pm.ApplicationInfo;

import java.util.List;

public class AppPermissionInfo {
    public final ApplicationInfo appInfo;
    public final List<String> permissions;
    public final List<String> grantedPermissions;

    public AppPermissionInfo(ApplicationInfo appInfo, List<String> permissions, List<String> grantedPermissions) {
        this.appInfo = appInfo;
        this.permissions = permissions;
        this.grantedPermissions = grantedPermissions;
    }
}
