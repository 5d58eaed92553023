/*
 * Routes freeze, unfreeze, launch and frozen-state requests to one FreezeEngine, which
 * currentEngine picks lazily from AppSettings.getFeatureR and keeps in a static field until
 * resetEngine clears it. The AppInfo and ManagementAppInfo entry points drop nulls, convert to
 * AppUIDInfo and reuse the AppUIDInfo paths. Unfreeze and launch must pass isActionBlocked first,
 * and freeze must pass showWarningIfNeeded, whose dialog can call freezeUids again. Freeze and
 * unfreeze then filter the array by the engine's own isFrozen before handing it over.
 */
package app.engine;

import app.control.ActivityLauncher;
import app.control.EngineManager;
import app.control.UserAppLister;
import app.control.UserHandles;

import app.base.AppConstants;

import app.zenderen.MiuiAppConfig;

import app.config.UsageTracker;

import app.data.AppFlags;
import app.data.AppSettings;
import app.data.AppUidStore;

import app.state.BaseStateProvider;

import app.util2.BitMaskUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

import com.mirotra.icebox.App;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;

import java.util.Arrays;
import java.util.Set;

import java8.util.Objects;
import java8.util.function.Predicate;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class AppFreezer {
    /**
     * Shared by all the static methods. Null means the next currentEngine call builds a new engine
     * from the setting as it is at that moment.
     */
    private static FreezeEngine engine = null;

    /**
     * Drops entries with a null packageName and any whose name contains this app's package as a
     * substring. As a result, freezeUids never hands this app, or a package such as
     * com.mirotra.icebox.x, to the engine.
     */
    private static Predicate<AppUIDInfo> notSelfFilter = (a) -> a.packageName != null && !a.packageName.contains("com.mirotra.icebox");

    /**
     * 清理引擎，重新获取，使其生效。
     * 幂等
     */
    public static void resetEngine() {
        engine = null;
    }

    public static void unfreezeInfos(final Context context, AppInfo... app) {
        unfreezeUids(context, RefStreams.of(app)
                .filter(Objects::nonNull)
                .map(AppUIDInfo::from)
                .toArray(AppUIDInfo[]::new));
    }

    public static void unfreezeUids(final Context context, AppUIDInfo... app) {
        // Called without the apps, so app.length is 0 and the single-package exemption in
        // isActionBlocked cannot apply to unfreezing.
        if (isActionBlocked(context)) return;

        FreezeEngine engine = currentEngine(context);
        // filter
        AppUIDInfo[] checkedApp = RefStreams.of(app)
                .filter(Objects::nonNull)
                .filter(engine::isFrozen)
                .toArray(AppUIDInfo[]::new);
        // Only non-null entries that the engine reports as frozen remain, so already-enabled apps
        // are not sent again. The array may be empty.
        engine.unfreezeApps(context, checkedApp);
    }

    /**
     * Decides whether a launch or unfreeze must stop. A single-app call for
     * AppConstants.alipayPackage is never blocked. Otherwise only the AppFlags.isFlagC case with
     * an unverified extension can block, and the guide level then decides: 1 blocks silently, 2
     * calls ActivityLauncher.launch with action_forbidden and blocks, and any other level lets the
     * action through.
     */
    private static boolean isActionBlocked(final Context context, AppUIDInfo... app) {
        boolean isAlipayIntro = app.length == 1 && AppConstants.alipayPackage.equals(app[0].packageName);
        if (isAlipayIntro) return false;

        if (AppFlags.isFlagC() && !AppSettings.isExtensionVerified()) {
            int level = AppSettings.getNewThemeGuideLevel();
            // Trace: level 1 skips this block and returns true. Level 2 launches, then returns
            // true. Level 0 or 3 returns false at the inner check.
            if (level != 1) {
                if (level != 2) return false;
                ActivityLauncher.launch(context, "action_forbidden");
            }
            return true;
        }
        return false;
    }

    /**
     * @return 是否需要显示 dialog
     */
    private static boolean showWarningIfNeeded(final Context context, AppUIDInfo... app) {
        // Collects the distinct package names that appear in MiuiAppConfig.packageNames. The set's
        // order, and so the order of names in the message, is not fixed.
        Set<String> miuiAppsToFreeze = RefStreams.of(app)
                // extract packageName
                .map(i -> i.packageName)
                .filter(Arrays.asList(MiuiAppConfig.packageNames)::contains)
                .collect(Collectors.toSet());

        boolean needShow = miuiAppsToFreeze.size() > 0 && AppSettings.shouldShowBannerNotice();

        if (needShow) {
            // Recorded before the dialog shows, whichever button is then pressed. The positive
            // button calls freezeUids with the same array, which runs this whole check, including
            // shouldShowBannerNotice, again.
            AppSettings.recordBannerShown();
            // For packages a and b, the joined argument is a newline, then "a,", a newline, "b."
            // and a final newline, so each name sits on its own line.
            new DialogActivity.Builder(context)
                    .setTitle(2131820803)
                    .setMessage(context.getString(
                            2131821020,
                            StreamSupport.stream(miuiAppsToFreeze).collect(Collectors.joining(",\n", "\n", ".\n"))
                    ))
                    .setPositiveButton(2131820663, () -> AppFreezer.freezeUids(context, app))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        return needShow;
    }

    public static void freezeInfos(final Context context, AppInfo... app) {
        freezeUids(context, RefStreams.of(app)
                .filter(Objects::nonNull)
                .map(AppUIDInfo::from)
                .toArray(AppUIDInfo[]::new));
    }

    public static void freezeManaged(final Context context, ManagementAppInfo... app) {
        freezeUids(context, RefStreams.of(app)
                .filter(Objects::nonNull)
                .map(AppUIDInfo::from)
                .toArray(AppUIDInfo[]::new));
    }


    public static void freezeUids(final Context context, AppUIDInfo... app) {
        // When the dialog is shown, nothing is frozen now; only its positive button calls this
        // method again.
        if (showWarningIfNeeded(context, app)) return;

        // The original array goes into the installed-app cache before any of the filtering below.
        UserAppLister.InstalledAppCache.INSTANCE.addInfos(app);

        FreezeEngine engine = currentEngine(context);

        AppUIDInfo[] checkedApp = RefStreams.of(app)
                // 防NPE
                .filter(Objects::nonNull)
                .filter(i -> !engine.isFrozen(i))
                // 防自冻
                .filter(notSelfFilter)
                .toArray(AppUIDInfo[]::new);
        // Unlike unfreeze and launch, freezing never consults isActionBlocked; the warning dialog
        // is its only gate.
        engine.freezeApps(context, checkedApp);
    }

    public static void launchAppUid(final Context context, AppUIDInfo app, @Nullable Intent intent) {
        if (isActionBlocked(context, app)) return;

        // The open is recorded before the engine is asked to launch, so it counts even if the
        // engine's launch later fails.
        UsageTracker.getInstance(context).recordOpen(app);
        currentEngine(context).launchApp(context, app, intent);
    }

    public static void launchAppInfo(final Context context, AppInfo info, @Nullable Intent intent) {
        if (isActionBlocked(context, AppUIDInfo.from(info))) return;

        UsageTracker.getInstance(context).recordOpen(AppUIDInfo.from(info));
        currentEngine(context).launchApp(context, AppUIDInfo.from(info), intent);
    }

    public static boolean isFrozen(final Context context, AppUIDInfo info) {
        return currentEngine(context).isFrozen(info);
    }

    public static boolean isProtected(ApplicationInfo i) {
        // Restricted engines check the app state against mode 1, and all others against 2. Under a
        // privileged engine, an AppUidStore entry for this package, keyed by the current
        // UserHandle's hashCode as user hash, also makes the app protected. Both engine checks use
        // App.getInstance2 because no context is passed in.
        int mode = EngineManager.isRestrictedEngine(App.getInstance2()) ? 1 : 2;

        boolean b = BitMaskUtil.isMaskCovered(BaseStateProvider.getAppState(i), mode);
        if (EngineManager.isPrivilegedEngine(App.getInstance2())) {
            boolean inWhiteList = AppUidStore.INSTANCE.isAllowed(new AppUIDInfo(i.packageName, UserHandles.getCurrentUserHandle().hashCode()));
            b = b || inWhiteList;
        }
        return b;
    }

    /**
     * Builds the engine at most once between resetEngine calls. A change to getFeatureR has no
     * effect until resetEngine runs. ShizukuEngine and SuiEngine each create their own
     * PackageManagerFreezer, the class ENGINE_ROOT uses directly.
     */
    private static FreezeEngine currentEngine(final Context context) {
        // load cache
        if (engine == null) {
            switch (AppSettings.getFeatureR()) {
                case ENGINE_DPM:
                    engine = new DeviceAdminFreezer(context);
                    break;
                case ENGINE_ROOT:
                    engine = new PackageManagerFreezer(context);
                    break;
                case ENGINE_ROOT_DAEMON:
                    engine = new RootFreezer(context);
                    break;
                case ENGINE_ROOT_SERVICE_CALL:
                    engine = new FallbackFreezer(context);
                    break;
                case ENGINE_PLUGIN:
                    engine = new NoOpFreezer(context);
                    break;
                case ENGINE_WEB1N:
                    engine = new ProfileFreezer(context);
                    break;
                case ENGINE_BREVENT:
                    engine = new DelegatingFreezer(context);
                    break;
                case ENGINE_SUI:
                    engine = new SuiEngine(context);
                    break;
                case ENGINE_SHIZUKU:
                    engine = new ShizukuEngine(context);
                    break;
                case ENGINE_ISLAND:
                    engine = new IslandFreezer(context);
                    break;
                case ENGINE_ADB_DAEMON:
                    engine = new AdbFreezer(context);
                    break;
                default:
                    // do nothing
                    break;
            }
        }
        return engine;
    }
}
