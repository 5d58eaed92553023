/*
 * Checks whether a package lists a permission among the permissions its manifest requests, using
 * PackageManager.getPackageInfo with GET_PERMISSIONS. hasOwnPermission applies this to the calling
 * app's own package. The check says nothing about whether the permission was granted.
 */
package app.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasOwnPermission(Context context, String permission) {
        return packageRequestsPermission(context, context.getPackageName(), permission);
    }

    public static boolean packageRequestsPermission(
            Context context, String targetPackage, String permission) {
        try {
            // An unknown package or any other failure gives false, as does a package whose
            // requested-permissions array is null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(targetPackage,
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String requestedPermission : requestedPermissions) {
                    // The match is exact and case-sensitive.
                    if (requestedPermission.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
