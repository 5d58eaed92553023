package app.data;

import app.control.BuildVerifier;
import app.control.PackageHelper;
import app.zenderen.ApkSignatureHelper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mirotra.icebox.App;

import java8.util.Objects;
import java8.util.StringJoiner;
import java8.util.stream.RefStreams;

/**
 * Builds short keys from install data and the Android ID. They are computed on first use and then
 * reused for the life of the process.
 */
public class DeviceKeyHelper {
    private static final DeviceKeyHelper INSTANCE = new DeviceKeyHelper();
    @Nullable
    private String[] cachedKeys;


    private DeviceKeyHelper() {
    }

    public static DeviceKeyHelper getInstance() {
        return INSTANCE;
    }


    private String getDeviceSerial() {
        return ApkSignatureHelper.getAndroidId(App.getInstance2());
    }

    private String getPackageKey() {
        // Both values are concatenated as decimal text, so install time 1600000000000 and uid
        // 10123 give "160000000000010123".
        return "" + PackageHelper.getFirstInstallTime(App.getInstance2(), App.getInstance2().getPackageName())
                + App.getInstance2().getApplicationInfo().uid;
    }

    /**
     * The package key comes first, then the serial. Empty or too-short entries are dropped, so the
     * array holds 0, 1 or 2 keys.
     */
    private synchronized String[] computeKeys() {
        return RefStreams.of(getPackageKey(), getDeviceSerial())
                .map(key -> trimKey(key))
                .filter(DeviceKeyHelper::isNotEmpty)
                .toArray(DeviceKeyHelper::newStringArray);
    }

    private static boolean isNotEmpty(String t) {
        return !TextUtils.isEmpty(t);
    }

    private static String[] newStringArray(int length) {
        return new String[length];
    }

    private static StringJoiner newJoiner() {
        return new StringJoiner("-");
    }

    @Nullable
    private String trimKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // If md5 returns null, the raw key itself is sliced.
        String md5 = Objects.requireNonNullElse(BuildVerifier.md5(key), key);
        // For a 32-character digest, the slice is indexes 26 to 30.
        if (md5.length() < 6) {
            return null;
        }
        // the five characters before the last one
        return md5.substring(md5.length() - 6, md5.length() - 1);
    }

    public String[] getKeys() {
        if (cachedKeys != null) {
            return cachedKeys;
        }
        // Even an empty result is cached and never recomputed.
        return cachedKeys = computeKeys();
    }

    public String getKeysJoined() {
        // Keys are joined with "-", so {"a1b2c", "d3e4f"} gives "a1b2c-d3e4f".
        return RefStreams.of(getKeys())
                .collect(DeviceKeyHelper::newJoiner, StringJoiner::add, StringJoiner::merge).toString();
    }
}
