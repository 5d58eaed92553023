package app.util2;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Null-safe collection checks, usable as Rx filter predicates (CollectionUtil::isNotEmpty).
 */
public class CollectionUtil {

    /**
     * A null collection counts as empty.
     */
    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
