/*
 * Wraps the app's default_pref SharedPreferences file through a lazily created singleton. The
 * static helpers and the instance accessors all read and write that same file. Most keys are
 * produced by SignatureUtils, and a few are literals. Booleans written through the static string
 * helpers are stored inverted, the welcome flag is stored negated, and the hibernate delay is
 * stored encoded. callPrefMethod exposes string get and set by method name.
 */
package app.data;

import app.control.IconPrefixHelper;
import app.control.EngineManager;
import app.control.SignatureUtils;

import app.prefs.PrefsContextWrapper;
import app.prefs.PrefsProvider;

import app.startup2.ShortcutActions;

import app.util2.SdkVersion;
import app.util2.SuperUserShell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

public class SettingsPrefs {

    /**
     * Created on the first getInstance call without locking.
     */
    private static SettingsPrefs instance;

    /// ================================
    /// 字段
    public static final String keyReserved = SignatureUtils.encodeWithPackageHash("");

    public static final String keyEngineType = SignatureUtils.encodeWithPackageHash("");
    public static final String keyTabIndex = SignatureUtils.encodeWithPackageHash(""); // 页面
    public static final String keyAutoStart = SignatureUtils.encodeWithPackageHash("");
    public static final String keyNotifyEnabled = SignatureUtils.encodeWithPackageHash("");
    public static final String keyIconLegacy = SignatureUtils.encodeWithPackageHash("");
    public static final String keyPromoState = SignatureUtils.encodeWithPackageHash("");
    public static final String keyIconVisible = SignatureUtils.encodeWithPackageHash("");
    public static final String keyFreezeOnLock = SignatureUtils.encodeWithPackageHash("");
    public static final String keyFirstLaunchTips = SignatureUtils.encodeWithPackageHash("");
    public static final String keyHibernateDelay = SignatureUtils.encodeWithPackageHash("");
    public static final String keyDarkTheme = SignatureUtils.encodeWithPackageHash("");
    public static final String keyLastTab = SignatureUtils.encodeWithPackageHash("");     // 页面
    public static final String keyUiMode = SignatureUtils.encodeWithPackageHash("");
    public static final String keyPrivacyAccepted = SignatureUtils.encodeWithPackageHash("");
    public static final String keyAnalyticsOff = SignatureUtils.encodeWithPackageHash("");
    public static final String keyRatingPrompt = SignatureUtils.encodeWithPackageHash("");
    public static final String keyWelcomeHidden = SignatureUtils.encodeWithPackageHash(""); // 含义相反
    public static final String keyTutorialDone = SignatureUtils.encodeWithPackageHash("");
    public static final String keyLaunchCount = SignatureUtils.encodeWithPackageHash("");
    public static final String keyMinimizeEnabled = SignatureUtils.encodeWithPackageHash("");
    public static final String keyDebugMode = SignatureUtils.encodeWithPackageHash("");
    public static final String keyReportCrashes = SignatureUtils.encodeWithPackageHash("");
    public static final String keyPreview = SignatureUtils.encodeWithPackageHash("");
    public static final String keyToken = SignatureUtils.encodeWithPackageHash("");


    /// ================================
    private SharedPreferences prefs;

    /**
     * Uses the application context so the singleton does not hold a shorter-lived context. A
     * context that is not a PrefsProvider is wrapped in PrefsContextWrapper before the file is
     * opened.
     */
    private SettingsPrefs(Context context) {
        Context newContext = context.getApplicationContext();

        if (!(newContext instanceof PrefsProvider)) {
            newContext = new PrefsContextWrapper(newContext);
        }

        ensurePrefsPermissions(newContext);
        prefs = newContext.getSharedPreferences("default_pref", Context.MODE_PRIVATE);
    }

    /**
     * Example: 5 is stored as (5 + 7259) * 101 = 733664, and decodeHibernateDelay gives 733664 /
     * 101 - 7259 = 5.
     */
    private static int encodeHibernateDelay(int delay) {
        return (delay + 7259) * 101;
    }

    /**
     * Uses integer division, so a value not produced by encodeHibernateDelay decodes far out of
     * range. For example, 0 gives -7259, which getHibernateDelay replaces with 5.
     */
    private static int decodeHibernateDelay(int original) {
        return (original / 101) - 7259;
    }

    /**
     * Returns at once if default_pref.xml already exists in the data directory's shared_prefs
     * folder. Otherwise it runs two commands through SuperUserShell. The first is built from the
     * package's _preferences.xml path and the target path, and the second sets the target's mode
     * to 771.
     */
    private void ensurePrefsPermissions(Context context) {
        String pkgInfo = context.getApplicationInfo().dataDir;
        String targetFile = pkgInfo + "/shared_prefs/default_pref.xml";
        String sourceFile = pkgInfo + "/shared_prefs/" + context.getPackageName() + "_preferences.xml";

        if (new File(targetFile).exists()) {
            return;
        }

        SuperUserShell.INSTANCE.runShellCommand(
                "" + sourceFile + " " + targetFile,
                "chmod 771 " + targetFile
        );
    }

    /**
     * Example: true is written as the string "false" and false as "true"; readBoolPref reverses
     * this.
     */
    public static void setBoolPref(Context context, String key, boolean value) {
        // reversed logic!!!!!!!!!
        writeStringPref(context, key, value ? "false" : "true");
    }

    /**
     * Returns null when nothing or an empty string is stored. It returns true for the string
     * "false" and false for anything else.
     */
    public static Boolean readBoolPref(Context context, String key) {
        // reversed logic!!!!!!!!!
        String stringPref = readStringPref(context, key);
        if (TextUtils.isEmpty(stringPref)) {
            return null;
        }
        return "false".equals(stringPref);
    }

    /**
     * Returns null when the value is unset or empty. A non-numeric stored string makes
     * Integer.valueOf throw NumberFormatException, and the same holds for readLongPref.
     */
    public static Integer readIntPref(Context context, String key) {
        String pref = readStringPref(context, key);
        if (TextUtils.isEmpty(pref)) {
            return null;
        }
        return Integer.valueOf(pref);
    }

    public static void writeIntPref(Context context, String key, int value) {
        writeStringPref(context, key, String.valueOf(value));
    }

    public static Long readLongPref(Context context, String key) {
        String pref = readStringPref(context, key);
        if (TextUtils.isEmpty(pref)) {
            return null;
        }
        return Long.valueOf(pref);
    }

    /**
     * The static helpers go through getInstance, so they share one file with the typed instance
     * accessors. A key written here as a string must not be read with getBoolean or getInt, which
     * throw ClassCastException on a string value.
     */
    public static String readStringPref(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void writeStringPref(Context context, String key, String value) {
        getPreferences(context)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static SettingsPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsPrefs(context);
        }
        return instance;
    }


    public boolean isAutoStart() {
        return prefs.getBoolean(keyAutoStart, false);
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean isMinimizeEnabled() {
        // 默认支持
        return prefs.getBoolean(keyMinimizeEnabled, true);
    }

    public boolean isReportCrashes() {
        return prefs.getBoolean(keyReportCrashes, false);
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean(keyDarkTheme, false);
    }

    public boolean isLaunchCountSet() {
        return prefs.getBoolean(keyFreezeOnLock, false);
    }

    public boolean isIconVisible() {
        return prefs.getBoolean(keyIconVisible, false);
    }

    /**
     * The stored key records the opposite, where true means hidden, so an unset key reads as
     * shown.
     */
    public boolean isWelcomeShown() {
        return !prefs.getBoolean(keyWelcomeHidden, false); // 含义相反
    }

    public boolean isDebugMode() {
        return prefs.getBoolean(keyDebugMode, false);
    }

    public boolean isAnalyticsOff() {
        return prefs.getBoolean(keyAnalyticsOff, false);
    }

    /**
     * Defaults to true when never written, as do notify, first-launch tips, the rating prompt and
     * preview.
     */
    public boolean isTutorialDone() {
        return prefs.getBoolean(keyTutorialDone, true);
    }

    public boolean isPrivacyAccepted() {
        return prefs.getBoolean(keyPrivacyAccepted, false);
    }

    public boolean isNotifyEnabled() {
        return prefs.getBoolean(keyNotifyEnabled, true);
    }

    public boolean isFirstLaunchTips() {
        return prefs.getBoolean(keyFirstLaunchTips, true);
    }

    /**
     * Uses the literal key token_current_tab rather than a generated one. A result of -1 means no
     * tab is stored.
     */
    public int getCurrentTab() {
        return prefs.getInt("token_current_tab", -1);
    }

    public int getTabIndex() {
        return prefs.getInt(keyTabIndex, 1);
    }

    /**
     * Reads the encoded value, defaulting to the encoding of 5, and falls back to 5 when the
     * decoded delay is outside 3 to 10. Example: a stored 12 becomes 5, while a stored 7 stays 7.
     */
    public int getHibernateDelay() {
        int delay = decodeHibernateDelay(prefs.getInt(keyHibernateDelay, encodeHibernateDelay(5)));
        return delay > 10 || delay < 3 ? 5 : delay;
    }

    public int getLaunchCount() {
        return prefs.getInt(keyLaunchCount, 0);
    }

    public int getLastTab() {
        return prefs.getInt(keyLastTab, -1);
    }

    public String getToken() {
        return prefs.getString(keyToken, null);
    }

    public boolean isRatingPromptEnabled() {
        return prefs.getBoolean(keyRatingPrompt, true);
    }

    /**
     * An unset key reads as NONE. A stored name that is not a ClickType constant makes valueOf
     * throw IllegalArgumentException.
     */
    public ShortcutActions.ClickType getUiMode() {
        return ShortcutActions.ClickType.valueOf(prefs.getString(keyUiMode, ShortcutActions.ClickType.NONE.name()));
    }

    /**
     * A stored promo state takes precedence. Without one, the older icon-legacy boolean maps true
     * to GREY_ICON and false to NONE.
     */
    public IconPrefixHelper.IconStyle getPromoState() {
        if (prefs.contains(keyPromoState)) {
            return IconPrefixHelper.IconStyle.valueOf(
                    prefs.getString(keyPromoState, IconPrefixHelper.IconStyle.NONE.toString()));
        }

        return prefs.getBoolean(keyIconLegacy, false)
                ? IconPrefixHelper.IconStyle.GREY_ICON
                : IconPrefixHelper.IconStyle.NONE;
    }

    /**
     * An unset key reads as ENGINE_ROOT_SERVICE_CALL. An unknown stored name makes valueOf throw.
     */
    public EngineManager.Engine getEngineType() {
        return EngineManager.Engine.valueOf(
                prefs.getString(keyEngineType, EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL.name())
        );
    }

    @Nullable
    public String getAccountId() {
        return prefs.getString("", null);
    }

    public void setAutoStart(boolean autoStart) {
        prefs.edit()
                .putBoolean(keyAutoStart, autoStart)
                .apply();
    }

    public void setMinimizeEnabled(boolean enabled) {
        prefs.edit()
                .putBoolean(keyMinimizeEnabled, enabled)
                .apply();
    }

    public void setReportCrashes(boolean reportCrashes) {
        prefs.edit()
                .putBoolean(keyReportCrashes, reportCrashes)
                .apply();
    }

    public void setDarkTheme(boolean enabled) {
        prefs.edit().putBoolean(keyDarkTheme, enabled).apply();
    }

    public void setAccountId(String accountId) {
        prefs.edit()
                .putString("", accountId)
                .apply();
    }

    public void setFreezeOnLock(boolean autoFreeze) {
        prefs.edit().putBoolean(keyFreezeOnLock, autoFreeze).apply();
    }

    public void setTabIndex(int index) {
        prefs.edit().putInt(keyTabIndex, index).apply();
    }

    /**
     * Stores the encoded form. Values outside 3 to 10 are kept but read back as 5.
     */
    public void setHibernateDelay(int time) {
        prefs.edit().putInt(keyHibernateDelay, encodeHibernateDelay(time)).apply();
    }

    public void setDebugMode(boolean debugMode) {
        prefs.edit().putBoolean(keyDebugMode, debugMode).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString(keyToken, token).apply();
    }

    public void setEngineType(EngineManager.Engine engineType) {
        prefs.edit()
                .putString(keyEngineType, engineType.name())
                .apply();
    }

    public void setPrivacyAccepted(boolean accepted) {
        prefs.edit().putBoolean(keyPrivacyAccepted, accepted).apply();
    }

    public void setUiMode(ShortcutActions.ClickType uiMode) {
        prefs.edit().putString(keyUiMode, uiMode.name()).apply();
    }

    public void setAnalyticsOff(boolean off) {
        prefs.edit().putBoolean(keyAnalyticsOff, off).apply();
    }

    public void setCurrentTab(int tab) {
        prefs.edit().putInt("token_current_tab", tab).apply();
    }

    public void setTutorialDone(boolean done) {
        prefs.edit().putBoolean(keyTutorialDone, done).apply();
    }

    /**
     * Stores the negation to match isWelcomeShown.
     */
    public void setWelcomeShown(boolean show) {
        prefs.edit().putBoolean(keyWelcomeHidden, !show).apply();   // 含义相反
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt(keyLaunchCount, count).apply();
    }

    public void setLastTab(int tab) {
        prefs.edit().putInt(keyLastTab, tab).apply();
    }

    public void setFirstLaunchTips(boolean show) {
        prefs.edit().putBoolean(keyFirstLaunchTips, show).apply();
    }

    public void setIconVisible(boolean visible) {
        prefs.edit().putBoolean(keyIconVisible, visible).apply();
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        prefs.edit().putBoolean(keyNotifyEnabled, notifyEnabled).apply();
    }

    /**
     * Dispatches by method name. method_pfget_string returns a Bundle holding the value under
     * pref, which is null when unset. method_pfset_string stores the string from extras under pref
     * and returns an empty Bundle, so that branch needs non-null extras. Any other name returns
     * null.
     */
    public Bundle callPrefMethod(String method, String arg, Bundle extras) {
        switch (method) {
            case "method_pfget_string":
                return getPrefBundle(arg);
            case "method_pfset_string":
                return setPrefBundle(arg, extras.getString("pref"));
            default:
                return null;
        }
    }

    private Bundle setPrefBundle(String arg, String pref) {
        prefs.edit()
                .putString(arg, pref)
                .apply();
        return new Bundle();
    }

    private Bundle getPrefBundle(String arg) {
        String pref = prefs.getString(arg, null);
        Bundle out = new Bundle();
        out.putString("pref", pref);
        return out;
    }

    public void setPreview(boolean preview) {
        prefs.edit().putBoolean(keyPreview, preview).apply();
    }

    public boolean isPreview() {
        return prefs.getBoolean(keyPreview, true);
    }

    public void setPromoState(IconPrefixHelper.IconStyle promoState) {
        prefs.edit().putString(keyPromoState, promoState.toString()).apply();
    }

    /**
     * When never written, defaults to true only if SdkVersion reports the device SDK equal to
     * VANILLA_ICE_CREAM.
     */
    public boolean isDefaultUiMode() {
        return prefs.getBoolean("", SdkVersion.isSdkEqual(Build.VERSION_CODES.VANILLA_ICE_CREAM));
    }

    public void setDefaultUiMode(boolean force) {
        prefs.edit().putBoolean("", force).apply();
    }

    /**
     * Creates the singleton on first use, so any static helper may be the call that opens the
     * file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return getInstance(context).prefs;
    }
}
