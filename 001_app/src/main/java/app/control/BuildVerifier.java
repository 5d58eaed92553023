/*
 * Reads the timestamp of the APK's dex entry and derives a cached boolean from it, and also offers
 * an MD5 hex helper. isValidBuild computes its answer once and stores it in validBuild.
 */
package app.control;

import app.zenderen.ApkSignatureHelper;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipFile;

public class BuildVerifier {
    private static final long AN_15_MIN = 15 * 60 * 1000L;
    private static final long APK_BUILD_TIME_START = 1792663315597L;

    private static Boolean validBuild = null;

    public static boolean isValidBuild(Context context) {
        if (validBuild != null) return validBuild;
        // The result is the negation of TimeWindowCheck.isWithin, given the build time, a fixed
        // start and a 15-minute span.
        return validBuild = !TimeWindowCheck.isWithin(getApkBuildTime(context), APK_BUILD_TIME_START, AN_15_MIN);
    }

    private static long apkBuildTime = -1L;

    public static long getApkBuildTime(@SuppressWarnings("unused") Context c) {
        // Only a positive time is cached. After a failed read the field stays -1, -1 is returned
        // and the next call tries again.
        if (apkBuildTime > 0)
            return apkBuildTime;

        try {
            ZipFile zf = new ZipFile(ApkSignatureHelper.apkPath);
            apkBuildTime = zf.getEntry(ApkSignatureHelper.DEX_NAME).getTime();
            zf.close();
        } catch (Exception ignored) {

        }
        return apkBuildTime;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        // Empty or null input is sent to the catch and yields null, just as an unavailable
        // algorithm would.
        try {
            // Create MD5 Hash
            if (TextUtils.isEmpty(s)) throw new NoSuchAlgorithmException();
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes(), 0, s.length());
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex
            // digits and the loop adds one 0.
            final StringBuilder md5StringBuilder = new StringBuilder(new BigInteger(1, digest.digest()).toString(16));
            while (md5StringBuilder.length() < 32) {
                md5StringBuilder.insert(0, "0");
            }
            return md5StringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

    }

}
