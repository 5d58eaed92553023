/*
 * Gathers the names, URLs, package lists, engine groups and numbers used across the app into
 * static fields, read as AppConstants.x with no instance. Each value is set once at class
 * initialization. iconSize is the only field that depends on the running device, and smallIconSize
 * is computed from defaultIconSize. The analytics event, category and action strings are plain
 * labels, and some of them share a value: CATEGORY_INIT and initEvent are both "Init". The engine
 * arrays overlap, so one engine can sit in several groups at once.
 */
package app.base;

import android.Manifest;
import android.os.Build;

import app.control.EngineManager.Engine;

import app.util2.SdkVersion;

/**
 * Holds shared names, lists and numbers. The fields are public, static and not final, and the
 * arrays are mutable, so any code can reassign or edit them. Initialization follows declaration
 * order. rootManagerPackages reads ISLAND_PACKAGE_NAME, shizukuPackage and breventPackage through
 * qualified names. Such reads compile even from above their declarations, but then yield null.
 * Those three declarations must therefore stay above that array.
 */
public class AppConstants {

    /**
     * The only final field. Its value is fixed at class load from the SDK check: 15 on Android O
     * (API 26) and later, 1 on older releases.
     */
    public static final int iconSize = SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O) ? 15 : 1;

    // 服务器地址 / Island
    public static String iceboxPayUrl = "https://pay.vendor-cn.example";
    /**
     * The .com counterpart of iceboxPayUrl. The next field is a separate backup host for the same
     * purpose.
     */
    public static String iceboxPayUrlCom = "https://pay.vendor.example";
    public static String iceboxPayUrlBackup = "https://pay1.vendor.example";
    public static String applinziUrl = "https://mirror.vendor.example";
    /**
     * Marked deprecated, so any code that still reads chinaCloudUrl gets a compiler warning. The
     * value itself is still set and readable.
     */
    @Deprecated
    public static String chinaCloudUrl = "https://legacy.vendor.example";
    public static String ISLAND_PACKAGE_NAME = "com.oasisfeng.island";

    /**
     * Written as a product: 4 * 60 = 240. No unit is stated here.
     */
    public static int cacheLimit = 4 * 60;
    // 部分引擎包名
    public static String breventPackage = "me.piebridge.brevent";
    public static String shizukuPackage = "moe.shizuku.privileged.api";
    public static String playStorePackage = "com.android.vending";
    public static String tunerPackage = "gs.https.icebox.tuner";
    public static String coolApkPackage = "com.coolapk.market";
    /**
     * Unlike coolApkPackage, this ends with a dot, so it is a prefix for every name under
     * "com.coolapk." and not one full package name.
     */
    public static String coolApkPrefix = "com.coolapk.";
    public static String coolApkUrl = "https://coolapk.com/apk/";
    public static String alipayPackage = "com.eg.android.AlipayGphone";
    public static String blissPackage = "bin.mt.plus";
    public static String xiaomiMarketPackage = "com.xiaomi.market";
    public static String wechatPackage = "com.tencent.mm";
    public static String taobaoPackage = "com.taobao.taobao";
    public static String zhihuPackage = "com.zhihu.android";

    //适配 AppOPS
    public static String appOpsPackage = "rikka.appops";
    /**
     * The fully qualified activity class inside appOpsPackage. appOpsDetailAction on the next line
     * is the intent action that matches it.
     */
    public static String appOpsDetailActivity = "rikka.appops.DetailActivity";
    public static String appOpsDetailAction = "rikka.appops.intent.action.PACKAGE_DETAIL";

    // Intent Key
    public static String broadcastReceiverAction = "broadcast_receiver_action";
    // Google Analytics
    public static String analyticsId = "YOUR_ANALYTICS_ID";

    // Google Analytics/Event
    public static String appOperateEvent = "App_Operate";
    /**
     * Event labels from here on are bare strings. Renaming one changes the label every reader of
     * the field receives.
     */
    public static String addAppEvent = "Add_App";
    public static String removeAppEvent = "Remove_App";
    public static String runAppEvent = "Run_App";
    public static String viewDetailEvent = "View_Detail";
    public static String freezeSizeEvent = "Freeze_Size";
    public static String fullVersionEvent = "Full_version";
    public static String freeVersionEvent = "Free_version";


    public static String purchaseOperateEvent = "Purchase_Operate";
    public static String purchaseFailedEvent = "Purchase_Failed";
    public static String purchaseSuccessPlayEvent = "Purchase_Success_Play";
    public static String purchaseSuccessAlipayEvent = "Purchase_Success_Alipay";
    public static String performanceEvent = "Performance";
    public static String listLoadingEvent = "List_Loading";
    public static String widgetOperateEvent = "Widget_Operate";
    public static String widgetFreezeAllEvent = "Widget_Freeze_All";
    public static String widgetFreezeAndLockEvent = "Widget_Freeze_And_Lock";
    public static String widgetRunAppEvent = "Widget_Run_App";
    public static String rootPermissionEvent = "Root_Permission";
    public static String permissionGrantEvent = "Permission_Grant";
    public static String permissionDeniedEvent = "Permission_Denied";
    public static String easterEggHuajiEvent = "Easter_Egg_Huaji";
    public static String huajiFoundedEvent = "Huaji_Founded";
    public static String appLinkEvent = "App_Link";
    /**
     * Mixed case ("On_SHOW"), unlike onClickEvent's "On_Click". Any code that matches on the
     * string must use this exact spelling.
     */
    public static String onShowEvent = "On_SHOW";
    public static String onClickEvent = "On_Click";
    public static String errorLogEvent = "Error_Log";
    public static String networkErrorEvent = "Network_Error";
    public static String shortcutEvent = "Shortcut";
    public static String addShortcutEvent = "Add_Shortcut";
    public static String userActionEvent = "User_Action";
    /**
     * This is listed with the event labels, but the name has no Event suffix.
     */
    public static String organizationName = "Organization_Name";
    public static String guideEvent = "Guide";
    /**
     * The four island labels use spaces where the other labels use underscores.
     */
    public static String islandNotInstallEvent = "Island Not Install";
    public static String islandOpenMarketEvent = "Island Open Market";
    public static String islandNoPermissionEvent = "Island No Permission";
    public static String islandVersionOldEvent = "Island Version Old";

    public static String extraEnvironmentEvent = "Extra_Environment";
    public static String launcherNameEvent = "Launcher_Name";
    public static String purchaseResultInjectedEvent = "Purchase_Result_Injected";

    public static String choseAppIconEvent = "Chose_App_Icon";
    public static String darkModeEvent = "Dark_Mode";

    public static String appIsHackedEvent = "App_is_Hacked";
    public static String installValidApkEvent = "Install_Valid_Apk";
    public static String playServiceStatusEvent = "Play_Service_Status";
    public static String usageCountEvent = "Usage_Count";

    /**
     * A label like the others, although the name ends in Id and not in Event.
     */
    public static String alipayPurchaseId = "Alipay_Purchase_ID";
    public static String purchaseBehaviorEvent = "Purchase_Behavior";
    public static String purchaseAlipayEvent = "Purchase_Alipay";
    public static String purchasePlayEvent = "Purchase_Play";

    public static String initEvent = "Init";
    public static String initEngineEvent = "Init_Engine";
    public static String mainPreferenceEvent = "Main_Preference";

    public static String themeEvent = "Theme";
    public static String exportThemeEvent = "Export_Theme";
    public static String importThemeSuccessEvent = "Import_Theme_Success";
    public static String importThemeFailedEvent = "Import_Theme_Failed";
    public static String abTestEvent = "AB_Test";
    public static String aboutClickEvent = "About_Click";
    // Google Analytics/Event End

    // Google Analytics categories and actions (Analytics2)
    public static String CATEGORY_SCREEN = "Screen";
    /**
     * Categories and actions form a second set of labels. Some values repeat first-set strings:
     * CATEGORY_INIT and initEvent are both "Init", and ACTION_USER_ACTION and userActionEvent are
     * both "User_Action".
     */
    public static String CATEGORY_MISC = "Misc";
    public static String CATEGORY_VALUE = "Value";
    public static String CATEGORY_DEBUG = "Debug";
    public static String CATEGORY_INSTALL = "Install";
    public static String CATEGORY_ERROR = "Error";
    public static String CATEGORY_INIT = "Init";
    public static String CATEGORY_TIMING = "Timing";
    public static String CATEGORY_PURCHASE = "Purchase";
    public static String CATEGORY_FREEZE = "Freeze";
    /**
     * ACTION_SCREEN is "Screen_View", while CATEGORY_SCREEN is just "Screen".
     */
    public static String ACTION_SCREEN = "Screen_View";
    public static String ACTION_USER_ACTION = "User_Action";
    public static String ACTION_VALUE = "Value";
    public static String ACTION_DEBUG = "Debug";
    public static String ACTION_INSTALL = "Install";
    public static String ACTION_UPDATE = "Update";
    public static String ACTION_WARNING = "Warning";
    public static String ACTION_NOTICE = "Notice";
    public static String ACTION_INIT_START = "Init_Start";
    public static String ACTION_INIT_END = "Init_End";
    public static String ACTION_INIT_ERROR = "Init_Error";
    public static String ACTION_TIMING = "Timing";
    public static String ACTION_GMS_STATUS = "GMS_Status";
    public static String ACTION_PURCHASE_STATE = "Purchase_State";
    public static String ACTION_SETTING_MODE = "Setting_Mode";
    public static String ACTION_FREEZE = "Freeze";
    public static String ACTION_FLAG = "Flag";

    /**
     * Int count of the "too many frozen apps" warnings shown so far, in SettingsPrefs.
     */
    public static String KEY_OVERLOAD_WARNING_COUNT = "has_notified_too_many_apps";
    /**
     * More managed apps than this may slow the app down; AppItemViewModel then warns.
     */
    public static int OVERLOAD_WARNING_THRESHOLD = 100;
    /**
     * The app count the Huaji paywall names: the top of AppSettings.getFeatureNumber's 3 to 10.
     */
    public static int HUAJI_FEATURE_NUMBER = 10;
    // 图标尺寸
    public static int defaultIconSize = 128;
    /**
     * Computed once from defaultIconSize at initialization: 128 / 2 + 2 = 66. Reassigning
     * defaultIconSize later does not change this field.
     */
    public static int smallIconSize = defaultIconSize / 2 + 2;

    // 冻结引擎
    // 当前支持的获取 ROOT 权限的引擎
    public static Engine[] engineRootEngines = new Engine[]{
            Engine.ENGINE_ROOT, Engine.ENGINE_ROOT_SERVICE_CALL, Engine.ENGINE_ROOT_DAEMON,
            Engine.ENGINE_SUI};
    /**
     * The four root engines plus ENGINE_PLUGIN, so it has five entries.
     */
    public static Engine[] engineRootServiceEngines = new Engine[]{
            Engine.ENGINE_ROOT, Engine.ENGINE_ROOT_SERVICE_CALL, Engine.ENGINE_ROOT_DAEMON,
            Engine.ENGINE_SUI, Engine.ENGINE_PLUGIN};
    /**
     * The trailing comma is allowed in a Java array initializer and adds no element. The array
     * holds three engines.
     */
    public static Engine[] engineRemoteEngines = new Engine[]{
            Engine.ENGINE_BREVENT, Engine.ENGINE_SHIZUKU, Engine.ENGINE_ADB_DAEMON,
    };
    /**
     * The two daemon engines, one ADB-based and one root-based. Both also appear in other groups.
     */
    public static Engine[] engineDaemonEngines = new Engine[]{Engine.ENGINE_ADB_DAEMON,
            Engine.ENGINE_ROOT_DAEMON};
    /**
     * Eight engines. ENGINE_ISLAND, ENGINE_DPM and ENGINE_WEB1N are not here; they make up
     * engineOtherEngines.
     */
    public static Engine[] engineAllEngines = new Engine[]{
            Engine.ENGINE_ROOT, Engine.ENGINE_ROOT_SERVICE_CALL, Engine.ENGINE_ROOT_DAEMON,
            Engine.ENGINE_PLUGIN, Engine.ENGINE_BREVENT, Engine.ENGINE_SHIZUKU,
            Engine.ENGINE_SUI, Engine.ENGINE_ADB_DAEMON
    };
    /**
     * Together with engineAllEngines, this array covers every engine the arrays in this class
     * name.
     */
    public static Engine[] engineOtherEngines = new Engine[]{
            Engine.ENGINE_ISLAND, Engine.ENGINE_DPM, Engine.ENGINE_WEB1N
    };
    /**
     * Seven engines in a fixed sequence that starts with ENGINE_ADB_DAEMON. ENGINE_BREVENT is the
     * one engine from engineAllEngines left out.
     */
    public static Engine[] engineOrderedEngines = new Engine[]{
            Engine.ENGINE_ADB_DAEMON, Engine.ENGINE_ROOT, Engine.ENGINE_ROOT_SERVICE_CALL,
            Engine.ENGINE_ROOT_DAEMON, Engine.ENGINE_SUI, Engine.ENGINE_SHIZUKU,
            Engine.ENGINE_PLUGIN};

    // 超级用户应用
    public static String[] rootManagerPackages = new String[]{
            "eu.chainfire.supersu",  // SuperSU
            "me.phh.superuser",
            "com.koushikdutta.superuser",
            "com.noshufou.android.su",
            "com.qihoo.permmgr",     // 360 权限管理
            "com.kingroot.kinguser", // Kingroot Super User
            "com.kingoapp.root",
            "com.shuame.rootgenius",
            "com.dianxinos.superuser",
            "com.topjohnwu.magisk",   // Magisk
            "com.miui.securitycenter",  // 小米安全中心
            "com.miui.uac",
            AppConstants.ISLAND_PACKAGE_NAME,
            AppConstants.shizukuPackage,
            AppConstants.breventPackage,
    };

    // 系统应用
    public static String[] systemPackages = new String[]{
            "com.xiaomi.account",
            "com.miui.securitycenter",
            "com.miui.securitycore",
            "com.miui.securityadd",
            "com.miui.securespaces.android.agent",
            "com.miui.guardprovider",
            "android",                          // 系统框架
            "com.google.android.webview",       // WebView 组件
            "com.android.providers.settings",   // 系统设置存储组件
            "com.android.settings",             // 系统设置
            "com.android.shell",
            "com.android.systemui"
    };

    // Launcher
    public static String[] launcherPackages = new String[]{
            "com.google.android.googlequicksearchbox", // Google Search
            "com.teslacoilsw.launcher",   // Nova Launcher
            "com.teslacoilsw.launcher.prime",   // Nova Launcher
            "com.anddoes.launcher",
            "com.microsoft.launcher",
            "com.cyanogenmod.trebuchet",
            "com.android.launcher3",
            "com.microsoft.launcher",
            "com.smartisanos.launcher"
    };

    // 权限
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
    };

    /**
     * Paired with recoveryFileSuffix: a name built from both starts with "icebox_recovery_" and
     * ends with ".zip".
     */
    public static String recoveryFilePrefix = "icebox_recovery_";
    public static String recoveryFileSuffix = ".zip";
    /**
     * A bare number with no checks in this class.
     */
    public static int recoveryVersion = 12;

}
