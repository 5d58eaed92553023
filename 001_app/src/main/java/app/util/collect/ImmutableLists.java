package app.util.collect;

import java.util.List;

/**
 * 简易版的 guava ImmutableLists
 */

public final class ImmutableLists {

    /**
     * Both elements must be non-null. The returned list cannot be modified.
     */
    public static List of(Object a, Object b) {
        return ImmutableListBuilder.fromArray(new Object[]{a, b});
    }

}
