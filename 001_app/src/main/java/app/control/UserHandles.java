/*
 * Builds UserHandle values for apps, user ids and the current process. The current handle and
 * per-id handles are cached in static fields after first use. From N on it uses
 * UserHandle.getUserHandleForUid; older builds fall back to the process handle or build one from a
 * Parcel.
 */
package app.control;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.UserHandle;

import androidx.annotation.Nullable;

import com.mirotra.icebox.App;

import java.util.HashMap;
import java.util.Map;

import java8.util.Maps;

import app.util2.SdkVersion;

public class UserHandles {

    @Nullable
    private static UserHandle currentUserHandle = null;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, UserHandle> userHandleCache = new HashMap<>();

    public static UserHandle getUserHandle(ApplicationInfo ai) {
        // From N on, the user comes from the app's uid; before N, every app maps to the current
        // user.
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
            return UserHandle.getUserHandleForUid(ai.uid);
        } else {
            return getCurrentUserHandle();
        }
    }

    public static UserHandle getCachedUserHandle(int userId) {
        // Each user id builds its handle only once; later calls return the cached instance.
        return Maps.computeIfAbsent(userHandleCache, userId, integer -> createUserHandle(userId, integer));
    }

    public static UserHandle getCurrentUserHandle() {
        // Computed on first use and kept for the life of the process.
        if (currentUserHandle == null) {
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
                currentUserHandle = UserHandle.getUserHandleForUid(
                        App.getInstance2().getApplicationInfo().uid);
            } else {
                currentUserHandle = android.os.Process.myUserHandle();
            }
        }
        return currentUserHandle;
    }

    public static boolean isOwnerUser() {
        // Relies on UserHandle.hashCode returning the user id, so 0 means the owner user.
        return getCurrentUserHandle().hashCode() == 0;
    }

    private static UserHandle createUserHandle(int userId, Integer integer) {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
            // Each user owns a block of 100000 uids, so uid userId*100000 falls in user userId;
            // user 10 gives uid 1000000.
            return UserHandle.getUserHandleForUid(userId * 100000);
        } else {
            // A UserHandle parcels as a single int, so writing the id, rewinding to 0 and reading
            // it back yields the handle; recycle returns the parcel to the pool.
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(userId);
            parcel.setDataPosition(0);
            UserHandle userHandle = UserHandle.readFromParcel(parcel);
            parcel.recycle();
            return userHandle;
        }
    }
}
