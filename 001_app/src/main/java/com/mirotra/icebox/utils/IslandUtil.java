/*
 * Talks to the Island app through ordered broadcasts and reads a per-app flag from
 * ApplicationInfo. setFrozen and queryIsland build an intent aimed at the Island package, attach a
 * cached caller PendingIntent, and wrap the broadcast in an Observable that emits the intent
 * handed to the result receiver, then completes. isIslandCompatible checks the installed Island
 * version and signature, and hasIslandFlag reads the hidden privateFlags field found by reflection
 * at class load, falling back to the public flags.
 */
package com.mirotra.icebox.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import io.reactivex.Observable;

import com.mirotra.base.util.ApiLevel;
import com.mirotra.base.util.BitFlags;
import com.mirotra.base.util.ErrorHandler;
import com.mirotra.icebox.R;

import java.lang.reflect.Field;

import java8.util.Objects;
import java8.util.StringJoiner;
import java8.util.function.Consumer;
import java8.util.stream.RefStreams;

public class IslandUtil {

    private static final String freezeAction = "com.oasisfeng.island.action.FREEZE";
    private static final String unfreezeAction = "com.oasisfeng.island.action.UNFREEZE";

    private static PendingIntent callerIntent;
    /**
     * Null below API level M or when the reflective lookup fails; hasIslandFlag then reads the
     * public flags instead.
     */
    private static Field flagsField;

    static {
        // Read the hidden privateFlags field by reflection; fall back to flags when unavailable.
        try {
            // Throwing here sends older platforms into the catch below, leaving the field null.
            if (ApiLevel.isBelow(Build.VERSION_CODES.M)) {
                throw new UnsupportedOperationException();
            }
            flagsField = ApplicationInfo.class.getDeclaredField("privateFlags");
            flagsField.setAccessible(true);
        } catch (Throwable t) {
            flagsField = null;
        }
    }

    /**
     * Nothing is sent until subscription, and each subscription sends one broadcast; the final
     * result reaches BroadcastResultReceiver, whose callback emits once and completes, starting
     * from result code RESULT_OK.
     */
    public static Observable<Intent> setFrozen(Context context, boolean freeze, String... packageNames) {
        return Observable.create((io.reactivex.ObservableOnSubscribe<Intent>) emitter -> {
            final Intent intent = new Intent(freeze ? freezeAction : unfreezeAction)
                    .setData(Uri.parse(buildPackageUri(packageNames)))
                    .putExtra("caller", getCallerPendingIntent(context))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage("com.oasisfeng.island");
            // Errors thrown while emitting are passed to ErrorHandler rather than raised on the
            // receiver's thread.
            context.sendOrderedBroadcast(intent, null, new BroadcastResultReceiver(intent2 -> {
                try {
                    emitter.onNext(intent2);
                    emitter.onComplete();
                } catch (Throwable t) {
                    ErrorHandler.handle(t);
                }
            }), null, Activity.RESULT_OK, null, null);
        });
    }

    /**
     * One package gives "package:a"; several give "packages:a,b,c"; an empty array falls through
     * to "packages:" with nothing after it.
     */
    private static String buildPackageUri(final String[] packageNames) {
        if (packageNames.length == 1) {
            return "package:" + packageNames[0];
        }
        final StringJoiner joiner = new StringJoiner(",");
        RefStreams.of(packageNames).forEach(joiner::add);
        return "packages:" + joiner.toString();
    }

    /**
     * Both checks must pass: versionCode above 240 and a verified signature. If the lookup throws
     * NameNotFoundException, both stay false and false is returned.
     */
    public static boolean isIslandCompatible(Context context) {
        boolean versionOk = false;
        boolean signatureOk = false;
        try {
            PackageInfo info = PackageInfoHelper.getPackageInfo(context.getPackageManager(), "com.oasisfeng.island");
            versionOk = info.versionCode > 240;
            signatureOk = PackageVerifier.verify(context, "com.oasisfeng.island");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return versionOk && signatureOk;
    }

    /**
     * Null info gives false. With the reflected field, mask 1 is tested in privateFlags; if
     * reading it throws, or the field is absent, mask 134217728 is tested in flags instead.
     */
    public static boolean hasIslandFlag(ApplicationInfo info) {
        if (Objects.isNull(info)) return false;

        if (Objects.nonNull(flagsField)) {
            try {
                return BitFlags.has((Integer) flagsField.get(info), 1);
            } catch (Throwable ignored) {
                return BitFlags.has(info.flags, 134217728);
            }
        } else {
            return BitFlags.has(info.flags, 134217728);
        }
    }

    /**
     * Same ordered-broadcast pattern as setFrozen, but the intent carries no action or data, only
     * the caller extra, the flag and the Island package.
     */
    public static Observable<Intent> queryIsland(Context context) {
        return Observable.create((io.reactivex.ObservableOnSubscribe<Intent>) emitter -> {
            final Intent intent = new Intent().putExtra("caller", getCallerPendingIntent(context))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage("com.oasisfeng.island");
            context.sendOrderedBroadcast(intent, null, new BroadcastResultReceiver(intent2 -> {
                try {
                    emitter.onNext(intent2);
                    emitter.onComplete();
                } catch (Throwable t) {
                    ErrorHandler.handle(t);
                }
            }), null, Activity.RESULT_OK, null, null);
        });
    }

    /**
     * Built from the first context passed in, with an empty intent and a resource id as request
     * code; later calls return the same object.
     */
    private static PendingIntent getCallerPendingIntent(Context context) {
        // Cached PendingIntent sent as the "caller" extra
        if (callerIntent == null) {
            callerIntent = PendingIntent.getActivity(context,
                    R.id.island_signature_intent, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return callerIntent;
    }

    /**
     * Forwards each received intent to callback; the no-argument constructor leaves callback null,
     * and then broadcasts are ignored.
     */
    public static class BroadcastResultReceiver extends BroadcastReceiver {
        public Consumer<Intent> callback;

        public BroadcastResultReceiver() {
        }

        public BroadcastResultReceiver(Consumer<Intent> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Objects.nonNull(callback)) {
                callback.accept(intent);
            }
        }
    }
}
