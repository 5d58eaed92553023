/*
 * Returns every index whose element equals the target, comparing with null-safe equals. For
 * example, target "a" in [a, b, a] gives [0, 2], and a null list gives an empty array.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import java8.util.Objects;
import java8.util.stream.IntStreams;

public class ListIndexFinder {

    @NonNull
    public static <T> int[] indicesOf(T target, @Nullable List<T> list) {
        if (Objects.isNull(list)) {
            return new int[0];
        }
        return IntStreams.range(0, list.size())
                .filter(i -> matchesAt(target, list, i))
                .toArray();
    }

    private static boolean matchesAt(Object target, List list, int i) {
        return Objects.equals(target, list.get(i));
    }

}
