package app.data;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.activity.SwipeTabActivity;
import app.billing.PurchaseRecord;
import app.control.EngineManager;
import app.control.PackageHelper;
import app.control.IconPrefixHelper;
import app.engine.AppFreezer;
import app.main.MainPageController;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;
import app.startup2.ShortcutActions;
import app.util2.SdkVersion;

import com.alibaba.fastjson.JSON;
import com.mirotra.icebox.App;
import com.mirotra.icebox.utils.island.IslandUtil;

import java.util.Calendar;

import java8.util.Objects;
import java8.util.Optional;

/**
 * Static accessors for values spread over the default MMKV store, the wrapper store and
 * SettingsPrefs. The three last* times are in memory only and reset when the process restarts.
 */
public class AppSettings {
    private static long lastFlashTime;
    private static long lastBannerTime;
    private static long lastFreezeNoticeTime;

    public static boolean isTooFewAppsNoticed() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("noticed_too_few_apps", false);
    }

    public static void markLegacyFlag() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("0x3123ef5b", true);
    }

    public static boolean isFeatureB() {
        return SettingsPrefs.getInstance(App.getInstance2()).isReportCrashes();
    }

    public static void setFeatureB(boolean value) {
        SettingsPrefs.getInstance(App.getInstance2()).setNotifyEnabled(value);
    }

    public static boolean isLegacyFlagSet() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("0x3123ef5b", false);
    }

    public static void setFeatureC(boolean value) {
        SettingsPrefs.getInstance(App.getInstance2()).setAutoStart(value);
    }

    public static boolean isHuaweiShortcutProblem() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("huawei_shortcut_problem", false);
    }

    public static void enableDoubleClickFreeze() {
        MmkvManager.getInstance().getDefaultPrefs()
                .putBoolean("double_click_freeze_enabled", true);
    }

    public static boolean firstCheckAndMark() {
        // Returns true only on the first call ever. That call sets the flag, so every later call
        // returns false.
        boolean value = MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("0x33399a6fe7", false);
        if (!value) {
            MmkvManager.getInstance().getDefaultPrefs().putBoolean("0x33399a6fe7", true);
        }
        return !value;
    }

    public static void setFeatureE(boolean value) {
        SettingsPrefs.getInstance(App.getInstance2()).setDebugMode(value);
    }

    public static boolean shouldShowItem(SwipeTabActivity activity) {
        // Shown only after the welcome, outside multi-window, and when the main page controller is
        // not expanded. If no controller is bound, it counts as not hidden.
        return getPrefsStore().isWelcomeShown() &&
                !activity.inMultiWindow &&
                activity.bindingHolder.findComponent(MainPageController.class)
                        .map(AppSettings::isNotHidden)
                        .orElse(true);
    }

    public static void setFeatureF(int value) {
        SettingsPrefs.getInstance(App.getInstance2()).setHibernateDelay(value);
    }

    public static boolean isFeatureG() {
        return getPrefsStore().isFirstLaunchTips();
    }

    public static void setQuickLaunchUpdatedTime(long offset) {
        // Stores an absolute deadline of now + offset. With an offset of 3600000,
        // isQuickLaunchUpdated turns true one hour later.
        MmkvManager.getInstance().getDefaultPrefs()
                .putLong("app_qucik_launche_updated_time", System.currentTimeMillis() + offset);
    }

    public static boolean isHevcDisabled() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("HevcD", false);
    }

    public static void markFrein() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("frein", true);
    }

    public static boolean isFeatureI() {
        return getPrefsStore().isTutorialDone();
    }

    public static void setDisplayAppName(String name) {
        MmkvManager.getInstance().getDefaultPrefs().putString("display_app_name", name);
    }

    public static boolean isExtensionVerified() {
        long firstInstallTime = PackageHelper
                .getFirstInstallTime(App.getInstance2(), App.getInstance2().getPackageName());
        // older installs keep the value in the settings store
        if (firstInstallTime < 1792663315597L) {
            return getPrefsStore().isAnalyticsOff();
        }
        String code = String.valueOf(firstInstallTime);
        // The key suffix is the String hashCode of the decimal install time, so a different first
        // install time reads a different key.
        int key = code.hashCode();
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("extension_verify" + key, false);
    }

    public static void setFeatureJ(boolean value) {
        FlagStore.setFlag(value);
    }

    public static boolean isFeatureK() {
        return getPrefsStore().isIconVisible();
    }

    public static void saveBackupCheckFlag(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // the leading digit stores (day of month % 5 + 3) at save time
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Day 17 gives 17 % 5 = 2 and a prefix of 5. Prefixes are always 3 to 7, a single digit,
        // which the reader depends on.
        int term = today % 5;
        int termId = term + 3;
        SettingsPrefs.writeStringPref(App.getInstance2(), "backup_check_flag", termId + data);
    }

    public static boolean isDsmLabEnabled() {
        return EngineManager.isMultiProfileEnabled() &&
                MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("dsm_lab_enable", false);
    }

    public static void setFeatureL(EngineManager.Engine engine) {
        SettingsPrefs.getInstance(App.getInstance2()).setEngineType(engine);
        EngineManager.prepareEngine();
        AppFreezer.resetEngine();
    }

    public static boolean isFeatureM() {
        return getPrefsStore().isPreview();
    }

    public static void setFeatureM(ShortcutActions.ClickType clickType) {
        SettingsPrefs.getInstance(App.getInstance2()).setUiMode(clickType);
    }

    public static boolean isDoubleClickFreezeEnabled() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("double_click_freeze_enabled", false);
    }

    public static void setHevcEnabled(boolean enable) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("HEVC", enable);
    }

    public static boolean isFeatureO() {
        return getPrefsStore().isDarkTheme();
    }

    public static void setFaceFlagEnabled(boolean enable) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("f13d130e", enable);
    }

    public static boolean isFeatureP() {
        return getPrefsStore().isAutoStart();
    }

    public static void setFeatureP(boolean enableClick) {
        getPrefsStore().setDefaultUiMode(enableClick);
    }

    public static boolean isMoveTaskToBackOnExit() {
        // Defaults to true when the key is unset.
        return SettingsPrefs.getPreferences(App.getInstance2())
                .getBoolean("keep_activity_on_back", true);
    }

    public static void setFaceUnlockEnabled(boolean value) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("enable_face_unlock", value);
    }

    public static boolean isFeatureR() {
        return getPrefsStore().isDebugMode();
    }

    public static boolean shouldShowBannerNotice() {
        // at most one banner per 15 minutes, and no more than 3 in total
        if (System.currentTimeMillis() - lastBannerTime < 15 * 60 * 1000L)
            return false;
        // Only recordBannerShown raises this count, and it also starts the 15-minute window.
        return MmkvManager.getInstance().getDefaultPrefs()
                .getInt("app_banner_count", 0) < 3;
    }

    public static boolean isFormatDescriptionShown() {
        return Objects.requireNonNullElse(
                SettingsPrefs.readBoolPref(App.getInstance2(), "format_app_description")
                , false);
    }

    public static boolean shouldShowFreezeNotice() {
        // don't display more than one notice within 15 minutes
        if (System.currentTimeMillis() - lastFreezeNoticeTime < 15 * 60 * 1000L)
            return false;
        // At most 2 notices in total. recordFreezeNoticeShown raises the count and starts the
        // window.
        return MmkvManager.getInstance().getDefaultPrefs()
                .getInt("app_freeze_problem_notice", 0) < 2;
    }

    public static boolean isIslandEnabled() {
        return FlagStore.getFlag() || IslandUtil.isAvailable(App.getInstance2());
    }

    public static boolean shouldShowBackgroundNotice() {
        // Limited to 2 in total, with no time window. The count is raised by
        // recordBackgroundNotice.
        return MmkvManager.getInstance().getDefaultPrefs()
                .getInt("background_notification_notice", 0) < 2;
    }

    public static boolean isFeatureU() {
        return isFlagEFA2Set();
    }

    public static void markHuaweiShortcutProblem() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("huawei_shortcut_problem", true);
    }

    public static boolean isHevcEnabled() {
        // Defaults to true when unset. This key is separate from "HevcD".
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("HEVC", true);
    }

    public static void savePinShortcutInfo(byte[] infos) {
        MmkvPreferences pinCachePrefs = MmkvManager.getInstance()
                .getPrefs(App.getInstance2(), "pin_shortcut_info_cache");
        pinCachePrefs.putBytes("pin_shortcut_info_cache", infos);
    }

    public static boolean isFaceFlagEnabled() {
        // When unset, this reads true on Android 12 (API S) and later, and false below that.
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("f13d130e", SdkVersion.isSdkAtLeast(Build.VERSION_CODES.S));
    }

    public static boolean isFreestyleCountEnabled() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("freestyle_enable_count", true);
    }

    public static boolean isFeatureY() {
        return getPrefsStore().isDefaultUiMode();
    }

    public static boolean isFaceUnlockEnabled() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("enable_face_unlock", false);
    }

    public static boolean isSoundOnSwipe() {
        // Always false while face unlock is off. Otherwise it defaults to true.
        return isFaceUnlockEnabled() &&
                MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("sound_on_swipe", true);
    }

    public static void clearTarget26Info() {
        MmkvManager.getInstance().getDefaultPrefs().remove("target_26_info");
    }

    public static boolean isQuickLaunchUpdated() {
        // With no stored deadline, the default of 0 makes this true.
        return System.currentTimeMillis() >= MmkvManager.getInstance().getDefaultPrefs()
                .getLong("app_qucik_launche_updated_time", 0L);
    }

    public static boolean isFlag3C7F() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getBoolean("3C7F0A5D", false);
    }

    private static Boolean isNotHidden(MainPageController controller) {
        return !controller.expanded;
    }

    public static Optional<byte[]> getPinShortcutInfo() {
        MmkvPreferences prefs = MmkvManager.getInstance().getPrefs(
                App.getInstance2(), "pin_shortcut_info_cache");
        return Optional.ofNullable(prefs.getBytes("pin_shortcut_info_cache"));
    }

    public static boolean incrementFreezeFailures() {
        // The count is kept in the wrapper store and only resetFreezeFailures clears it. A stored
        // 3 becomes 4 and returns true, as does every later call.
        int value = MmkvManager.getInstance().getWrapperPrefs()
                .getInt("freeze_all_failure_times", 0);
        MmkvManager.getInstance().getWrapperPrefs()
                .putInt("freeze_all_failure_times", value + 1);
        return value + 1 > 3;
    }

    public static String getTarget26Info() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getString("target_26_info", null);
    }

    public static void resetFreezeFailures() {
        MmkvManager.getInstance().getWrapperPrefs().putInt("freeze_all_failure_times", 0);
    }

    public static int getNewThemeGuideLevel() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getInt("new_theme_guide_level", 1);
    }

    public static void markTooFewAppsNoticed() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("noticed_too_few_apps", true);
    }

    public static int getFeatureG() {
        return getPrefsStore().getLastTab();
    }

    public static void saveWebCatToken() {
        String token = DeviceKeyHelper.getInstance().getKeysJoined();
        MmkvManager.getInstance().getDefaultPrefs().putString("jdoe_cat_token", token);
    }

    public static IconPrefixHelper.IconStyle getFrozenDisplayStyle() {
        return getPrefsStore().getPromoState();
    }

    public static void markFlagEFA2() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("EFA2CD0B", true);
    }

    public static int getBehaviorLevel() {
        // One-time carry-over: a set "behavior" flag becomes level 1 and is then cleared.
        if (MmkvManager.getInstance().getDefaultPrefs().getBoolean("behavior", false)) {
            setBehaviorLevel(1);
            MmkvManager.getInstance().getDefaultPrefs().putBoolean("behavior", false);
        }
        return MmkvManager.getInstance().getDefaultPrefs().getInt("FAC0D2", 0);
    }

    public static void setTarget26Info(String message) {
        // A null message is stored as the text "null", which hasTarget26Info treats as absent.
        message = Objects.requireNonNullElse(message, "null");
        MmkvManager.getInstance().getDefaultPrefs().putString("target_26_info", message);
    }

    public static int getFeatureJ() {
        return getPrefsStore().getTabIndex();
    }

    public static void setNewThemeGuideLevel(int level) {
        MmkvManager.getInstance().getDefaultPrefs().putInt("new_theme_guide_level", level);
    }

    public static int getFeatureK() {
        return getPrefsStore().getLaunchCount();
    }

    public static void setHevcDisabled(boolean enable) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("HevcD", enable);
    }

    @Nullable
    public static PurchaseRecord getTarget26Config() {
        // The account id holds a PurchaseRecord as JSON, as written by setTarget26Config.
        String json = getPrefsStore().getAccountId();
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, PurchaseRecord.class);
    }

    public static void setExtensionVerified(boolean verified) {
        long firstInstallTime = PackageHelper
                .getFirstInstallTime(App.getInstance2(), App.getInstance2().getPackageName());
        if (firstInstallTime < 1792663315597L) {
            getPrefsStore().setAnalyticsOff(verified);
        } else {
            String code = String.valueOf(firstInstallTime);
            int key = code.hashCode();
            MmkvManager.getInstance().getDefaultPrefs().putBoolean("extension_verify" + key, verified);
        }
    }

    public static int getFeatureM() {
        return getPrefsStore().getHibernateDelay();
    }

    public static void setFeatureMCount(int value) {
        getPrefsStore().setLastTab(value);
    }

    public static String getDisplayAppName() {
        return MmkvManager.getInstance().getDefaultPrefs()
                .getString("display_app_name", null);
    }

    public static void markFlag3C7F() {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("3C7F0A5D", true);
    }

    private static SettingsPrefs getPrefsStore() {
        return SettingsPrefs.getInstance(App.getInstance2());
    }

    public static void setFeatureO(boolean value) {
        SettingsPrefs.getInstance(App.getInstance2()).setDarkTheme(value);
    }

    public static Optional<String> getBackupCheckFlag() {
        String flagStr = SettingsPrefs.readStringPref(App.getInstance2(), "backup_check_flag");
        if (TextUtils.isEmpty(flagStr)) {
            return Optional.empty();
        }

        // A first character that is not a digit throws NumberFormatException.
        int flagTerm = Integer.valueOf(flagStr.substring(0, 1));
        int systemTermFull = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int systemTerm = systemTermFull % 5 + 3;
        // If the saved prefix is 5 and today's term is 3, the term is lifted to 8, a gap of 3, so
        // the flag is no longer returned. Only the term of day % 5 is compared, so the cycle
        // carries across month ends.
        int flagOffset = systemTerm >= flagTerm ? systemTerm : systemTerm + 5;
        // The value is returned on the save term and the next two terms only.
        if (flagOffset - flagTerm < 3) {
            return Optional.ofNullable(flagStr.substring(1));
        }
        return Optional.empty();
    }

    public static void setFeatureP2(IconPrefixHelper.IconStyle state) {
        getPrefsStore().setPromoState(state);
    }

    public static int incrementFlashCount() {
        int value = Objects.requireNonNullElse(
                SettingsPrefs.readIntPref(App.getInstance2(), "flash_count"), 0);
        long current = System.currentTimeMillis();
        // The count is written at most once every 6 s. The returned value is the count stored
        // before this call.
        if (current - lastFlashTime > 6 * 1000L) {
            lastFlashTime = current;
            SettingsPrefs.writeIntPref(App.getInstance2(), "flash_count", value + 1);
        }
        return value;
    }

    public static void setDsmLabEnabled(boolean enabled) {
        MmkvManager.getInstance().getDefaultPrefs()
                .putBoolean("dsm_lab_enable", enabled && EngineManager.isMultiProfileEnabled());
    }

    public static EngineManager.Engine getFeatureR() {
        return SettingsPrefs.getInstance(App.getInstance2()).getEngineType();
    }

    public static void setFreestyleCountEnabled(boolean enabled) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("freestyle_enable_count", enabled);
    }

    public static ShortcutActions.ClickType getFeatureS() {
        return SettingsPrefs.getInstance(App.getInstance2()).getUiMode();
    }

    public static void setBehaviorLevel(int value) {
        MmkvManager.getInstance().getDefaultPrefs().putInt("FAC0D2", value);
    }

    public static long getLastInlineUpdate() {
        return Objects.requireNonNullElse(
                SettingsPrefs.readLongPref(App.getInstance2(), "last_inline_updated"), -1L);
    }

    public static void setFeatureT(int value) {
        getPrefsStore().setTabIndex(value);
    }

    public static boolean isFlagEFA2Set() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("EFA2CD0B", false);
    }

    public static void setFeatureU(int value) {
        getPrefsStore().setLaunchCount(value);
    }

    public static boolean hasTarget26Info() {
        String info = getTarget26Info();
        // An empty value and the text "null" both count as no info.
        return !TextUtils.isEmpty(info) && !"null".equals(info);
    }

    public static void setTarget26Config(PurchaseRecord config) {
        if (config == null) {
            // Null clears the account id, so getTarget26Config returns null.
            getPrefsStore().setAccountId(null);
        } else {
            getPrefsStore().setAccountId(JSON.toJSONString(config));
        }
    }

    public static boolean isFirstLaunch() {
        // Reads false until markFirstLaunch has run.
        return SettingsPrefs.getPreferences(App.getInstance2())
                .getBoolean("first_launch", false);
    }

    public static void markFirstLaunch() {
        SettingsPrefs.getPreferences(App.getInstance2()).edit()
                .putBoolean("first_launch", true)
                .apply();
        IslandUtil.cache = null;
    }

    public static void recordBannerShown() {
        int count = MmkvManager.getInstance().getDefaultPrefs().getInt("app_banner_count", 0);
        MmkvManager.getInstance().getDefaultPrefs().putInt("app_banner_count", count + 1);
        lastBannerTime = System.currentTimeMillis();
    }

    public static void recordBackgroundNotice() {
        int num = MmkvManager.getInstance().getDefaultPrefs().getInt("background_notification_notice", 0);
        MmkvManager.getInstance().getDefaultPrefs().putInt("background_notification_notice", num + 1);
    }

    public static void recordFreezeNoticeShown() {
        int count = MmkvManager.getInstance().getDefaultPrefs().getInt("app_freeze_problem_notice", 0);
        MmkvManager.getInstance().getDefaultPrefs().putInt("app_freeze_problem_notice", count + 1);
        lastFreezeNoticeTime = System.currentTimeMillis();
    }

    public static void markFormatDescription() {
        SettingsPrefs.setBoolPref(App.getInstance2(), "format_app_description", true);
    }

    public static boolean isFlagFrein() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("frein", false);
    }

    public static void setFeatureZ(boolean value) {
        setFaceUnlockEnabled(value);
    }

    /**
     * Set when theme settings change, so the theme screen applies the theme once on leaving.
     */
    public static boolean themeDirty;

    /**
     * The theme preferences, as kept by ThemeManager.
     */
    public static SharedPreferences getPreferences() {
        return ThemeManager.getPreferences();
    }

    /**
     * The theme backed up as its share link, which ThemeManager.importThemeUrl reads back.
     */
    public static String getBackupPath() {
        return ThemeManager.buildThemeUrl(App.getInstance2());
    }

    /**
     * An AppCompatDelegate night mode; follows the system until one is chosen.
     */
    public static int getNightMode() {
        return SettingsPrefs.getPreferences(App.getInstance2())
                .getInt("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setNightMode(int mode) {
        SettingsPrefs.getPreferences(App.getInstance2()).edit()
                .putInt("night_mode", mode)
                .apply();
    }

    public static EngineManager.Engine getFreezeEngine() {
        return getFeatureR();
    }

    /**
     * -1 means no style is chosen, and no pending-freeze notification is shown.
     */
    public static int getFreezeStyle() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getInt("freeze_style", -1);
    }

    /**
     * The number of apps that may be managed without Pro, stored with the feature number.
     */
    public static int getMaxManagedApps() {
        return getFeatureM();
    }

    public static int getMaxApps() {
        return getMaxManagedApps();
    }

    /**
     * The number the purchase screens show, the same value ProStatusActivity reads through
     * getFeatureM.
     */
    public static int getFeatureNumber() {
        return getFeatureM();
    }

    /**
     * Takes the limit from the remote config; SettingsPrefs keeps it within 3 to 10.
     */
    public static void setMaxAppLimit(int limit) {
        setFeatureF(limit);
    }

    public static boolean isRemoteConfigApplied() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("remote_config_applied", false);
    }

    public static void setRemoteConfigApplied(boolean applied) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("remote_config_applied", applied);
    }

    /**
     * 0 and -1 both mean unset.
     */
    public static int getDefaultMode() {
        return MmkvManager.getInstance().getDefaultPrefs().getInt("default_mode", -1);
    }

    public static void setDefaultMode(int mode) {
        MmkvManager.getInstance().getDefaultPrefs().putInt("default_mode", mode);
    }

    public static int getCountLimit() {
        return MmkvManager.getInstance().getDefaultPrefs().getInt("count_limit", 0);
    }

    public static void setCountLimit(int limit) {
        MmkvManager.getInstance().getDefaultPrefs().putInt("count_limit", limit);
    }

    public static void setCountStep(int step) {
        MmkvManager.getInstance().getDefaultPrefs().putInt("count_step", step);
    }

    public static void setLeaveHintEnabled(boolean enabled) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("leave_hint_enabled", enabled);
    }

    public static void setLegacyModeEnabled(boolean enabled) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("legacy_mode_enabled", enabled);
    }

    public static boolean isDsmLab2Enabled() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("dsm_lab2_enable", false);
    }

    public static void setDsmLab2Enabled(boolean enabled) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("dsm_lab2_enable", enabled);
    }

    public static boolean isRememberTipHidden() {
        return MmkvManager.getInstance().getDefaultPrefs().getBoolean("remember_tip_hidden", false);
    }

    public static void setRememberTipHidden(boolean hidden) {
        MmkvManager.getInstance().getDefaultPrefs().putBoolean("remember_tip_hidden", hidden);
    }

    /**
     * Whether the main screen goes back once the swipe-back animation ends.
     */
    public static boolean isAutoBackEnabled() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("auto_back", true);
    }

    public static boolean isLabelShown() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("show_label", true);
    }

    public static boolean isLauncherIconFilterOn() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("launcher_icon_filter", false);
    }

    public static boolean isLocaleOverrideEnabled() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("locale_override", false);
    }

    /**
     * Skips the refresh of managed apps while the device charges.
     */
    public static boolean isQuickSkipEnabled() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("quick_skip", false);
    }

    /**
     * Also skips the app that was last in the foreground.
     */
    public static boolean isMoreQuickSkipEnabled() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("more_quick_skip", false);
    }

    public static boolean isWallpaperBackgroundEnabled() {
        return SettingsPrefs.getPreferences(App.getInstance2()).getBoolean("wallpaper_background", false);
    }

    /**
     * The state logged as pro status: the flag written on purchase (FlagStore) or isIslandEnabled's
     * Island check.
     */
    public static boolean isProEnabled() {
        return isIslandEnabled();
    }

    public static void setProActivated(boolean activated) {
        FlagStore.setFlag(activated);
    }

    public static void setFlag(boolean value) {
        FlagStore.setFlag(value);
    }
}
