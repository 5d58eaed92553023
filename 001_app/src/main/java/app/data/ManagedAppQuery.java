package app.data;

import android.content.Context;
import android.os.UserHandle;

import androidx.annotation.Nullable;

import app.prefs.MmkvPreferences;

import com.mirotra.icebox.model.ManagementAppInfo;

import java.util.ArrayList;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;

/**
 * Each app is stored as its toString text, under the decimal string of its hashCode, in the store
 * named SettingsPrefs.keyReserved.
 */
public class ManagedAppQuery {
    private static ManagedAppQuery instance;

    private final MmkvPreferences prefs;

    private ManagedAppQuery(Context context) {
        // The cast needs this name to resolve to an MmkvPreferences, or construction throws
        // ClassCastException.
        prefs = (MmkvPreferences) context.getApplicationContext()
                .getSharedPreferences(SettingsPrefs.keyReserved, Context.MODE_PRIVATE);
    }

    /**
     * The first caller creates the instance, and only the application context of that caller is
     * used.
     */
    public static ManagedAppQuery getInstance(Context context) {
        if (instance == null) {
            instance = new ManagedAppQuery(context);
        }
        return instance;
    }

    public void removeApp(ManagementAppInfo info) {
        prefs.remove(String.valueOf(info.hashCode())).trim();
    }

    public ManagedAppQuery beginEdit() {
        prefs.clearMemoryCache();
        return this;
    }

    @Nullable
    public ManagementAppInfo getByHash(String packageName, int userHashed) {
        // A lookup only finds an entry if this static hash equals the instance hashCode that
        // saveApp wrote under.
        final int hash = ManagementAppInfo.hashCode(packageName, userHashed);
        final String str = prefs.getString(String.valueOf(hash), null);
        return str == null ? null : ManagementAppInfo.fromString(str);
    }

    @Nullable
    public ManagementAppInfo getByUser(String packageName, UserHandle user) {
        final int hash = ManagementAppInfo.hashCode(packageName, user);
        final String str = prefs.getString(String.valueOf(hash), null);
        return str == null ? null : ManagementAppInfo.fromString(str);
    }

    public synchronized ArrayList<ManagementAppInfo> listByTab(int tabId) {
        // Every key in the store is read as an app record. Keys with no string value are skipped.
        return RefStreams.of(prefs.getAllKeys())
                .map(this::getRawValue)
                .filter(Objects::nonNull)
                .map(ManagementAppInfo::fromString)
                .filter(app -> matchesTab(tabId, app))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static boolean matchesTab(int tabId, ManagementAppInfo app) {
        // -1 matches apps on any tab.
        return tabId == -1 || tabId == app.tabId;
    }

    private String getRawValue(String key) {
        return prefs.getString(key, null);
    }

    public void saveApp(ManagementAppInfo info) {
        prefs.putString(String.valueOf(info.hashCode()), info.toString());
    }
}
