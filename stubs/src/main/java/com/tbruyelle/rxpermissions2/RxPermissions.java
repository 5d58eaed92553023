/*
 * Stand-in for RxPermissions2 (com.github.tbruyelle:rxpermissions), which is not served. Only the
 * members the app calls. Permissions are checked with ContextCompat.checkSelfPermission and the
 * missing ones requested from the platform through the activity's ActivityResultRegistry, so the
 * answer is whatever the platform (or the test host) grants.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once every permission is granted, false if any is denied. Must be subscribed on
     * the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(
                    "rxpermissions#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        boolean granted = true;
                        for (String permission : missing) {
                            granted &= Boolean.TRUE.equals(result.get(permission));
                        }
                        emitter.onNext(granted);
                        emitter.onComplete();
                    });
            launcher[0].launch(missing.toArray(new String[0]));
        });
    }
}
