/*
 * Singleton permission gate whose checks always report false. requestPermission asks through
 * RxPermissions on the main thread and, on a grant, emits the result of checkPermissionObservable
 * rather than the grant itself.
 */
package app.control;

import android.content.Context;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.model.AppUIDInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public enum PermissionGate {
    INSTANCE;

    public boolean hasPermission(Context context) {
        return false;
    }

    public Observable<Boolean> checkPermissionObservable(Context context) {
        return Observable.just(false);
    }

    @UiThread
    public Observable<Boolean> requestPermission(AppCompatActivity activity) {
        return new RxPermissions(activity)
                .request("")
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> resolvePermissionResult(activity, result));
    }

    @WorkerThread
    public void onUidChanged(AppUIDInfo app, boolean enable) {
    }

    /**
     * A denial becomes false at once; a grant still defers to checkPermissionObservable, so the
     * final value follows that check.
     */
    private ObservableSource resolvePermissionResult(AppCompatActivity activity, Boolean result) {
        if (result) {
            return checkPermissionObservable(activity);
        } else {
            return Observable.just(false);
        }
    }
}
