package app.util2;

import java.lang.reflect.Array;

import java8.util.function.Predicate;

/**
 * Runs code whose failure must not reach the caller, and checks values against a condition.
 */
public class SafeRunner {

    /**
     * Runs the task; anything it throws is passed to ErrorReporter instead of propagating.
     */
    public static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
        }
    }

    /**
     * Returns array when it passes the predicate, otherwise an empty array of the same component
     * type, so callers test the result's length instead of handling null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] requirePredicate(T[] array, Predicate<T[]> predicate) {
        if (predicate.test(array)) {
            return array;
        }
        return (T[]) Array.newInstance(array.getClass().getComponentType(), 0);
    }
}
