/*
 * Adapts RxJava two-argument consumers, functions and predicates into one-argument versions that
 * take an android.util.Pair, unpacking first and second into the two arguments; pairOf builds such
 * pairs. Each adapter is a lambda that delegates to a private helper, and any exception from the
 * wrapped function propagates unchanged.
 */
package rxutil;

import android.util.Pair;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class PairFunctions
{
    private static <T, U> void acceptPair(BiConsumer<T, U> biConsumer, Pair<T, U> pair) throws Exception
    {
        // A null pair throws NullPointerException when its fields are read; null elements are
        // passed through as they are.
        biConsumer.accept(pair.first, pair.second);
    }

    public static <T, U> Consumer<Pair<T, U>> toConsumer(BiConsumer<T, U> biConsumer)
    {
        return pair -> acceptPair(biConsumer, pair);
    }


    private static <T, U, R> R applyPair(BiFunction<T, U, R> biFunction, Pair<T, U> pair) throws Exception
    {
        return biFunction.apply(pair.first, pair.second);
    }

    public static <T, U, R> Function<Pair<T, U>, R> toFunction(BiFunction<T, U, R> biFunction)
    {
        return pair -> applyPair(biFunction, pair);
    }

    private static <T, U> boolean testPair(BiPredicate<T, U> biPredicate, Pair<T, U> pair) throws Exception
    {
        return biPredicate.test(pair.first, pair.second);
    }

    public static <T, U> Predicate<Pair<T, U>> toPredicate(BiPredicate<T, U> biPredicate)
    {
        return pair -> testPair(biPredicate, pair);
    }

    public static <T, U> Pair<T, U> pairOf(T first, U second)
    {
        return new Pair<>(first, second);
    }

}
