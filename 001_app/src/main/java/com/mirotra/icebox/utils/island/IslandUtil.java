package com.mirotra.icebox.utils.island;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import app.control.PackageHelper;
import app.control.UserHandles;

/**
 * The Island app (com.oasisfeng.island), which freezes apps in its managed profile.
 */
public class IslandUtil {

    private static final String ISLAND_PACKAGE = "com.oasisfeng.island";

    private static final String ACTION_FREEZE = "com.oasisfeng.island.action.FREEZE";
    private static final String ACTION_UNFREEZE = "com.oasisfeng.island.action.UNFREEZE";

    /**
     * Runtime permission Island asks of callers of its freeze API.
     */
    private static final String PERMISSION_FREEZE = "com.oasisfeng.island.permission.FREEZE_PACKAGE";

    /**
     * Island 240 and older is not compatible, as in com.mirotra.icebox.utils.IslandUtil.
     */
    private static final int MIN_VERSION_CODE = 240;

    /**
     * Result of {@link #isAvailable}; null until the next check.
     */
    @Nullable
    public static Boolean cache;

    /**
     * True when a recent enough Island is installed. Checked once and kept in {@link #cache}.
     */
    public static boolean isAvailable(Context context) {
        if (cache == null) {
            cache = PackageHelper.getVersionCode(context.getPackageManager(),
                    ISLAND_PACKAGE, false) > MIN_VERSION_CODE;
        }
        return cache;
    }

    /**
     * Asks Island, in the user of userHash, to freeze or unfreeze the packages; the "caller" extra
     * names this app, as in com.mirotra.icebox.utils.IslandUtil. Emits the result
     * code of the ordered broadcast: Activity.RESULT_OK when done, Activity.RESULT_FIRST_USER when
     * the caller still needs the permission.
     */
    public static Observable<Integer> setAppsFrozen(Context context, boolean frozen, int userHash,
                                                    String... packageNames) {
        Intent intent = new Intent(frozen ? ACTION_FREEZE : ACTION_UNFREEZE)
                .setData(Uri.parse(packageNames.length == 1 ? "package:" + packageNames[0]
                        : "packages:" + TextUtils.join(",", packageNames)))
                .putExtra("caller", PendingIntent.getActivity(context, 0, new Intent(),
                        PendingIntent.FLAG_IMMUTABLE))
                .setPackage(ISLAND_PACKAGE);
        return Observable.create(emitter -> context.sendOrderedBroadcastAsUser(intent,
                UserHandles.getCachedUserHandle(userHash), null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent i) {
                        emitter.onNext(getResultCode());
                        emitter.onComplete();
                    }
                }, null, Activity.RESULT_CANCELED, null, null));
    }

    /**
     * Requests Island's freeze permission; emits whether it is granted.
     */
    public static Observable<Boolean> requestPermission(AppCompatActivity activity) {
        return new RxPermissions(activity).request(PERMISSION_FREEZE);
    }

    /**
     * True until Island's freeze permission has been granted.
     */
    public static boolean needHandshake(Context context) {
        return ContextCompat.checkSelfPermission(context, PERMISSION_FREEZE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permission, then checks with Island that it is honoured.
     */
    public static Observable<Boolean> handshake(AppCompatActivity activity) {
        return requestPermission(activity)
                .flatMap(granted -> granted ? verifyPermission(activity) : Observable.just(false));
    }

    /**
     * Only an installed Island can confirm a grant.
     */
    public static boolean shouldVerify(AppCompatActivity activity) {
        return isAvailable(activity);
    }

    /**
     * Sends Island an unfreeze of this app in the current user, a no-op that fails only when
     * Island refuses the caller.
     */
    public static Observable<Boolean> verifyPermission(AppCompatActivity activity) {
        return setAppsFrozen(activity, false, UserHandles.getCurrentUserHandle().hashCode(),
                activity.getPackageName())
                .map(resultCode -> resultCode == Activity.RESULT_OK);
    }
}
