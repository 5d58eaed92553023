/*
 * Returns an int hash of the concatenated APK signatures, cached per package name in a static
 * HashMap, or -1 on any failure.
 */
package app.control;

import app.zenderen.ApkSignatureHelper;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.util.HashMap;

import java8.util.Maps;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;

public class SignatureHash {
    private static final HashMap<String, Integer> cache = new HashMap<>();

    public static int getSignatureHash(Context context, String packageName) {
        try {
            // A computation that throws stores nothing, so that package is computed again on the
            // next call.
            return Maps.computeIfAbsent(cache, packageName, (pkgName) -> computeSignatureHash(context, pkgName));
        } catch (Throwable e) {
            return -1;
        }
    }

    private static Integer computeSignatureHash(Context context, String packageName) {
        // Signatures are read from ApkSignatureHelper.apkPath, not looked up by packageName; a
        // null result becomes an empty stream.
        String string = Optional.ofNullable(ApkSignatureHelper.getSignatures(context.getPackageManager(), ApkSignatureHelper.apkPath))
                .stream()
                .flatMap(RefStreams::of)
                .map(Signature.class::cast)
                .map(Signature::toCharsString)
                .collect(Collectors.joining());
        // No signatures give an empty string, which throws here and turns into -1 in the caller.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalStateException();
        }
        return string.hashCode();
    }
}
