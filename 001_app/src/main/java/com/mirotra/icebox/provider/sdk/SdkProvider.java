/*
 * Lets another app, identified by a PendingIntent it created, freeze or unfreeze packages for a
 * given user through this content provider. The delete, getType, insert, query and update methods
 * do nothing and return 0 or null; only call does work. It first runs authorize, then sends the
 * method name "set_enable" to setPackagesEnabled. That method passes the package list to
 * AppFreezer, then blocks on EventBus app-info events until each distinct package shows the
 * requested state, and finally returns an empty Bundle.
 */
package com.mirotra.icebox.provider.sdk;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Pair;

import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import R.SdkAuthorization;

import app.engine.AppFreezer;
import app.model3.AppInfoIndex;

import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.functions.BiFunction;

import java8.util.Optional;
import java8.util.stream.RefStreams;

import rxutil.EventBus;
import rxutil.PairFunctions;

public class SdkProvider extends ContentProvider {

    public SdkProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // A failed authorization and an unknown method name both return null, so a caller cannot
        // tell them apart from the result alone.
        if (!authorize(method, extras)) return null;

        switch (method) {
            case "set_enable":
                return setPackagesEnabled(extras);
        }

        return null;
    }

    /**
     * Returns false only when extras or its "authorize" PendingIntent is missing; otherwise it
     * returns true after SdkAuthorization.checkAuth has been run for the PendingIntent's creator
     * package. The user number is the hashCode of the creator's UserHandle, or this process's own
     * UserHandle when the PendingIntent reports no creator user.
     */
    private boolean authorize(String method, Bundle extras) {
        if (extras == null) return false;
        PendingIntent pendingIntent = extras.getParcelable("authorize");
        if (pendingIntent == null) return false;

        // user handle
        int userHandle = Optional.ofNullable(pendingIntent.getCreatorUserHandle())
                .map(UserHandle::hashCode)
                .orElseGet(android.os.Process.myUserHandle()::hashCode);

        // authorize
        SdkAuthorization.checkAuth(getContext(), pendingIntent,
                new AppUIDInfo(pendingIntent.getCreatorPackage(), userHandle),
                method);

        return true;
    }

    private Bundle setPackagesEnabled(Bundle extras) {
        Context context = getContext();
        //noinspection ConstantConditions
        String[] packageNames = extras.getStringArray("package_names");
        // A missing "user_handle" reads as 0 and a missing "enable" reads as false, so a bundle
        // without the flag freezes the packages.
        int userHandle = extras.getInt("user_handle");
        boolean request_enable = extras.getBoolean("enable");
        // A null list returns null before anything is changed; extras cannot be null here because
        // authorize already rejected a null bundle.
        if (packageNames == null) return null;
        // Duplicate names are dropped, so packageInfos.length counts distinct packages, and that
        // is how many confirmations are awaited below.
        AppUIDInfo[] packageInfos = RefStreams.of(packageNames)
                .distinct()
                .map(s -> new AppUIDInfo(s, userHandle))
                .toArray(AppUIDInfo[]::new);

        // set effect
        if (request_enable) {
            AppFreezer.unfreezeUids(context, packageInfos);
        } else {
            AppFreezer.freezeUids(context, packageInfos);
        }

        // Waits until every requested package is in the requested state. startWith first emits
        // each requested name, so packages that already changed count at once; later AppInfoIndex
        // events for listed packages trigger a re-check. A pair is kept when request_enable
        // differs from isFrozen, which means the package has reached the target. distinct counts
        // each name once, and take stops after packageInfos.length names. Example: ["a","a","b"]
        // to freeze, where only "a" is frozen at first: "a" passes once, "b" passes after its
        // event, and take(2) completes.
        EventBus.getInstance()
                .eventsOf(AppInfoIndex.class)
                .observeOn(Optional.ofNullable(Looper.myLooper())
                        .map(io.reactivex.android.schedulers.AndroidSchedulers::from)
                        .orElseGet(io.reactivex.schedulers.Schedulers::single))
                .map(event -> event.getAppInfo().getPackageName()) // event -> package name
                .filter((Predicate<String>) pkg -> RefStreams.of(packageNames).anyMatch(pkg::equals)) // package must in list
                .startWith(Observable.fromArray(packageNames))
                .map(pkg -> Pair.create(
                        pkg,   // convert package name to pair <package_name, change_state?>
                        request_enable != AppFreezer.isFrozen(context, new AppUIDInfo(pkg, userHandle))))
                .filter(PairFunctions.toPredicate((BiPredicate<String, Boolean>)
                        (s, action) -> action)) // get only changed pairs
                .distinct(PairFunctions.toFunction((BiFunction<String, Boolean, String>) (s, action) -> s)) // pair -> package name
                .take(packageInfos.length)
                .blockingSubscribe();

        // An empty Bundle, unlike null, tells the caller the change went through and was
        // confirmed.
        return new Bundle();
    }
}
