/*
 * Reads the first available extra among several keys from an Intent, falling back to a default,
 * and checks whether an Intent resolves to an activity. A null intent returns the default. Each
 * getter maps the keys in the order given and keeps a value that passes its presence test. For
 * ints, presence means a value different from the default.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java8.util.Objects;
import java8.util.stream.RefStreams;

public class IntentExtras {

    public static int getIntExtraFirst(Intent intent, int defaultValue, String... keys) {
        if (Objects.isNull(intent)) {
            return defaultValue;
        }

        // A stored int equal to defaultValue counts as missing. For example, with default -1 and
        // extras a=-1, b=5, the result is 5; if no key differs from the default, the default is
        // returned.
        return RefStreams.of(keys)
                .map(key -> getIntExtraBoxed(intent, defaultValue, key))
                .filter(value -> isNotEqualTo(defaultValue, value))
                .findAny()
                .orElse(defaultValue);
    }

    public static String[] getStringArrayExtraFirst(Intent intent, String[] defaultValue, String... keys) {
        if (Objects.isNull(intent)) {
            return defaultValue;
        }

        // Keys with no array extra give null, and those are filtered out before findAny.
        return RefStreams.of(keys)
                .map(intent::getStringArrayExtra)
                .filter(Objects::nonNull)
                .findAny()
                .orElse(defaultValue);
    }

    public static String getStringExtraFirst(Intent intent, String defaultValue, String... keys) {
        if (Objects.isNull(intent)) {
            return defaultValue;
        }

        return RefStreams.of(keys)
                .map(intent::getStringExtra)
                .filter(Objects::nonNull)
                .findAny()
                .orElse(defaultValue);
    }

    public static boolean canResolveActivity(Context context, Intent intent) {
        return canResolveActivity(context.getPackageManager(), intent);
    }

    /**
     * A null intent gives false; otherwise the result is whether resolveActivity finds a match.
     */
    public static boolean canResolveActivity(PackageManager pm, Intent intent) {
        if (intent == null) {
            return false;
        }

        return intent.resolveActivity(pm) != null;
    }

    private static boolean isNotEqualTo(int defaultValue, Integer value) {
        // value is unboxed here before the comparison.
        return value != defaultValue;
    }

    private static Integer getIntExtraBoxed(Intent intent, int defaultValue, String key) {
        return intent.getIntExtra(key, defaultValue);
    }
}
