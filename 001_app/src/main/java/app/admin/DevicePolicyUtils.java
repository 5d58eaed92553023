/*
 * Wraps DevicePolicyManager calls made as this app's own admin component (DPMReceiver): giving up
 * owner and admin status, clearing user restrictions, blocking uninstall, writing secure settings,
 * and hiding or showing packages. Most helpers fetch the manager and build the admin component
 * afresh on each call, so the only state kept is the cached owner flag and the HiddenAppController
 * singleton. Install and uninstall go through PackageInstallHelper and block the calling thread
 * until its Single yields the result broadcast. A hide request that fails is checked against the
 * active admin list and becomes AdminRemovalException when the target package is an admin.
 */
package app.admin;

import app.control.UserHandles;

import app.base.AppConstants;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.receiver.DPMReceiver;

import app.data.AppSettings;

import app.state.BaseStateProvider;

import java.io.FileNotFoundException;
import java.io.InputStream;

import java8.util.Optional;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import app.util2.SafeRunner;
import app.util2.ErrorReporter;
import app.util2.BitMaskUtil;
import app.util2.ReflectUtil;

@TargetApi(Build.VERSION_CODES.N)
public class DevicePolicyUtils {
    /**
     * Null means not yet known; isOwnerAppCached fills it on first use and resetCache clears it,
     * so call resetCache after ownership changes or the earlier answer keeps being returned.
     */
    private static Boolean cachedOwnerState;

    public static void resetCache() {
        cachedOwnerState = null;
    }

    /**
     * Order matters: uninstall blocking on this app is lifted first, while it can still act as
     * owner, then device or profile ownership is cleared, and only after that is the admin itself
     * removed if it is still active.
     */
    public static void releaseDeviceAdmin(Context context) {
        ComponentName admin = new ComponentName(context, DPMReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        setUninstallBlocked2(context, context.getPackageName(), false);
        // Only device owner is tested; every other case, including an app that is neither owner,
        // takes the profile owner branch.
        if (dpm.isDeviceOwnerApp(context.getPackageName())) {
            SafeRunner.runSafely(() -> clearDeviceOwner(dpm, context));
        } else {
            SafeRunner.runSafely(() -> clearProfileOwner(dpm, context));
        }
        if (dpm.isAdminActive(admin)) {
            SafeRunner.runSafely(() -> removeAdmin(dpm, admin));
        }
    }

    public static void clearUserRestrictions(Context context, String... restrictions) {
        ComponentName admin = new ComponentName(context, DPMReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null) return;
        // Fetched lazily, at most once per call, and only when a restriction is actually checked;
        // an empty list, or one holding only skipped entries, never queries the manager.
        BaseBundle userRestrictions = null;
        for (String restriction : restrictions) {
            // On a non-owner user, "no_set_wallpaper" is skipped, and any restrictions after it
            // in the list are still processed.
            if (!UserHandles.isOwnerUser()) {
                if ("no_set_wallpaper".equals(restriction)) {
                    continue;
                }
            }

            if (userRestrictions == null) {
                userRestrictions = dpm.getUserRestrictions(admin);
            }
            if (userRestrictions.containsKey(restriction)) {
                // remove user restriction from device admin
                dpm.clearUserRestriction(admin, restriction);
            }
        }
    }

    /**
     * Calls setBackupServiceEnabled(admin, true) through ReflectUtil rather than directly; returns
     * true only when the call completes without throwing, and any Throwable yields false.
     */
    public static boolean enableBackupService(Context context) {
        try {
            ComponentName admin = new ComponentName(context, DPMReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ReflectUtil.forClass(DevicePolicyManager.class)
                    .method("setBackupServiceEnabled")
                    .returns(void.class)
                    .params(ComponentName.class, boolean.class)
                    .args(admin, true)
                    .on(dpm);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isOwnerAppCached(Context context) {
        if (cachedOwnerState == null) {
            cachedOwnerState = isOwnerApp(context, context.getPackageName());
        }
        return cachedOwnerState;
    }

    /**
     * True when pkg is either device owner or profile owner; also false when the device policy
     * service is unavailable.
     */
    public static boolean isOwnerApp(Context context, String pkg) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && (dpm.isDeviceOwnerApp(pkg) || dpm.isProfileOwnerApp(pkg));
    }

    private static void clearDeviceOwner(DevicePolicyManager dpm, Context context) {
        dpm.clearDeviceOwnerApp(context.getPackageName());
    }

    private static void clearProfileOwner(DevicePolicyManager dpm, Context context) {
        ComponentName admin = new ComponentName(context, DPMReceiver.class);
        dpm.clearProfileOwner(admin);
    }

    private static void removeAdmin(DevicePolicyManager dpm, ComponentName admin) {
        dpm.removeActiveAdmin(admin);
    }

    /**
     * Any exception from the manager, such as the SecurityException raised when this app is not an
     * owner, is reported and not rethrown, so callers get no signal that the change failed.
     */
    public static void setUninstallBlocked2(Context context, String pkg, boolean blocked) {
        try {
            ComponentName admin = new ComponentName(context, DPMReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            dpm.setUninstallBlocked(admin, pkg, blocked);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Unlike setUninstallBlocked2, exceptions from the manager reach the caller.
     */
    public static void setSecureSetting2(Context context, String key, String value) {
        ComponentName admin = new ComponentName(context, DPMReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.setSecureSetting(admin, key, value);
    }

    /**
     * Blocks on the install Single, so it must not run on the main thread. A failure to open the
     * uri, or any error from the install, is reported and rethrown; Java's precise rethrow lets
     * the method declare only FileNotFoundException because everything else thrown here is
     * unchecked.
     */
    @WorkerThread
    public static boolean installApkFromUri(Context context, Uri uri) throws FileNotFoundException {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);

            return PackageInstallHelper.installApk(context, inputStream, null).blockingGet();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            throw e;
        }
    }

    @WorkerThread
    public static boolean uninstallPackage(Context context, String pkg) {
        // Returns false without calling the installer for an empty name, any entry of
        // AppConstants.systemPackages, or this app itself; otherwise waits for the uninstall
        // broadcast and returns whether its status was success.
        if (TextUtils.isEmpty(pkg)) return false;
        //noinspection SimplifyStreamApiCallChains
        if (RefStreams.concat(RefStreams.of(AppConstants.systemPackages), RefStreams.of(context.getPackageName())).anyMatch(pkg::equals)) {
            // system or self
            return false;
        }
        return PackageInstallHelper.uninstallApp(context, pkg).blockingGet();
    }

    /**
     * Lazily created singleton holding the manager, package manager, admin component and a
     * reflective handle on PackageManager.setApplicationHiddenSettingAsUser, which hides packages
     * in users other than the current one.
     */
    public static class HiddenAppController {
        private static HiddenAppController instance;
        ReflectUtil.Bound<Boolean, PackageManager, Object, Object, Object, String, Boolean, UserHandle> setApplicationHiddenMethod;
        private DevicePolicyManager devicePolicyManager;
        private PackageManager packageManager;
        private ComponentName adminComponent;

        private HiddenAppController(Context context) {
            devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            packageManager = context.getPackageManager();
            adminComponent = new ComponentName(context, DPMReceiver.class);
            setApplicationHiddenMethod = ReflectUtil.forClass(PackageManager.class)
                    .method("setApplicationHiddenSettingAsUser")
                    .returns(Boolean.TYPE)
                    .params(String.class, Boolean.TYPE, UserHandle.class);
        }

        public static HiddenAppController getInstance(Context context) {
            if (instance == null) {
                // The application context is kept so the singleton does not hold on to whichever
                // Activity or Service first asked for it.
                instance = new HiddenAppController(context.getApplicationContext());
            }
            return instance;
        }

        private static boolean isSamePackage(String pkg, ComponentName componentName) {
            return pkg.equals(componentName.getPackageName());
        }

        private static void throwAdminRemoval(ComponentName componentName) {
            throw new HiddenAppController.AdminRemovalException(componentName);
        }

        /**
         * Throws AdminRemovalException if any active admin belongs to pkg; an empty pkg, or a null
         * admin list from the manager, returns without throwing. Called only after a hide request
         * returned false, it turns that silent failure into an error naming the admin component.
         */
        private void checkNotAdmin(String pkg) {
            if (TextUtils.isEmpty(pkg)) return;
            Optional.ofNullable(devicePolicyManager.getActiveAdmins())
                    .stream()
                    .flatMap(StreamSupport::stream)
                    .filter(componentName -> isSamePackage(pkg, componentName))
                    .findAny()
                    .ifPresent(HiddenAppController::throwAdminRemoval);
        }

        public void enableSystemApp(String pkg) {
            devicePolicyManager.enableSystemApp(adminComponent, pkg);
        }

        /**
         * On any Throwable it falls back to the locally stored display name, which
         * setOrganizationName writes before trying the manager, so the two normally agree.
         */
        @RequiresApi
        public CharSequence getOrganizationName() {
            try {
                return devicePolicyManager.getOrganizationName(adminComponent);
            } catch (Throwable e) {
                return AppSettings.getDisplayAppName();
            }
        }

        /**
         * Asks the manager first; if that throws, the error is reported and the answer comes from
         * the stored package state bits through BitMaskUtil instead, and a package that no longer
         * exists counts as not visible.
         */
        public boolean isAppVisible(String pkg) {
            try {
                return !devicePolicyManager.isApplicationHidden(adminComponent, pkg);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
                try {
                    return BitMaskUtil.isMaskCovered(BaseStateProvider.getPackageState(App.getInstance2(), pkg), 2);
                } catch (PackageManager.NameNotFoundException e1) {
                    return false;
                }
            }
        }

        public void setAppVisible(AppUIDInfo appUIDInfo, boolean visible) {
            // A userHash equal to the current user's handle hash goes through the device policy
            // path; any other user needs the reflective per-user call. Example: an app in a second
            // user whose handle hashes differently takes setAppVisibleForUser.
            if (appUIDInfo.userHash == UserHandles.getCurrentUserHandle().hashCode()) {
                setAppVisibleByPackage(appUIDInfo.packageName, visible);
            } else {
                setAppVisibleForUser(appUIDInfo, visible);
            }
        }

        public void setAppVisibleForUser(AppUIDInfo appUIDInfo, boolean visible) {
            boolean hiddenResult = false;
            // With no bound method, hiddenResult stays false, so a hide request falls through to
            // the admin check below.
            if (setApplicationHiddenMethod != null) {
                hiddenResult = setApplicationHiddenMethod
                        .args(appUIDInfo.packageName, !visible, UserHandles.getCachedUserHandle(appUIDInfo.userHash))
                        .on(packageManager);
            }
            // Only a failed hide is examined; a failed show returns silently.
            if (!visible && !hiddenResult) {
                checkNotAdmin(appUIDInfo.packageName);
            }
        }

        public void setAppVisibleByPackage(String pkg, boolean visible) {
            boolean hiddenResult = devicePolicyManager.setApplicationHidden(adminComponent, pkg, !visible);
            if (!visible && !hiddenResult) {
                checkNotAdmin(pkg);
            }
        }

        @RequiresApi
        public void setOrganizationName(CharSequence organization) {
            // Stored first so that getOrganizationName's fallback still returns this name if the
            // manager call below throws; a null organization stores null.
            AppSettings.setDisplayAppName(organization == null ? null : String.valueOf(organization));
            try {
                devicePolicyManager.setOrganizationName(adminComponent, organization);
            } catch (Throwable e) {
                // JUST IGNORE
            }
        }

        /**
         * A SecurityException, and so unchecked: callers of the set-visible methods are not forced
         * to catch it, and getComponent tells which admin stopped the hide.
         */
        public static class AdminRemovalException extends SecurityException {

            private final ComponentName component;

            public AdminRemovalException(ComponentName component) {
                super("Try to disable " + component.getPackageName() + " but it is an admin!");
                this.component = component;
            }

            public ComponentName getComponent() {
                return component;
            }
        }
    }
}
