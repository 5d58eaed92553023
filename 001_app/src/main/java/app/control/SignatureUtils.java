package app.control;

import com.mirotra.icebox.App;

/**
 * Obfuscates preference keys: the stored key is the md5 of the given value followed by the hash
 * of this app's package name, so it differs between package names.
 */
public class SignatureUtils {

    public static String encodeWithPackageHash(String value) {
        return BuildVerifier.md5(value + App.getInstance2().getPackageName().hashCode());
    }
}
