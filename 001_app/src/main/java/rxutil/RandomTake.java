/*
 * Picks up to a given number of upstream items at random, in shuffled order.
 */
package rxutil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomTake
{
    public static <T> ObservableTransformer<T, T> randomTake(final int take)
    {
        Random random=new Random();
        // Every item is collected first, so nothing is emitted until upstream completes; take 3 of
        // 10 items gives 3, and take 5 of 2 gives both.
        return upstream -> upstream.toList()
                                   .flatMapObservable(list ->
                                   {
                                       int k=Math.min(take, list.size());
                                       Collections.shuffle(list);
                                       return Observable.fromIterable(list).take(k);
                                   });
    }
}
