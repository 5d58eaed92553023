package app.zenderen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.File;
import java.util.HashMap;

import java8.util.Maps;

import app.util2.ReflectUtil;

public class ApkSignatureHelper {

    private static String androidId;

    public static String apkPath;

    private static long apkSize = -1;

    private static final HashMap<String, Object[]> signatureCache = new HashMap<>();

    public static String DEX_NAME = "classes.dex";

    public static String SOURCE_DIR_KEY = "sourceDir";

    /**
     * Results are cached per key for the life of the process, empty arrays included, so each
     * archive is read once.
     */
    public static Object[] getSignatures(PackageManager packageManager, String key) {
        return Maps.computeIfAbsent(signatureCache, key, k -> {
            PackageInfo pp = (PackageInfo) ReflectUtil.on(PackageManager.class)
                    .method("getPackageArchiveInfo")
                    .returnType(PackageInfo.class)
                    .paramTypes(String.class, int.class)
                    .args(k, PackageManager.GET_SIGNATURES)
                    .invoke(packageManager);
            // Archives with versionCode below 1024 yield an empty array, and that empty result is
            // cached like any other.
            if (pp.versionCode < 1024) {
                return new Object[0];
            }
            return (Object[]) ReflectUtil.on(PackageInfo.class)
                    .field("signatures")
                    .type(Object[].class)
                    .get(pp);
        });
    }

    public static String getAndroidId(Context context) {
        // Read once and kept. A null result leaves the field unset, so the lookup repeats on the
        // next call.
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static long getApkSize() {
        // -1 means not yet measured, and it stays -1 until apkPath is set. File.length() gives 0
        // for a missing file, and that 0 is then kept.
        if (apkSize == -1 && apkPath != null) {
            apkSize = new File(apkPath).length();
        }
        return apkSize;
    }
}
