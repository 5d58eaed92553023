/*
 * Shaped as a retryWhen handler: each upstream error either schedules a resubscribe after a fixed
 * delay or, once the attempt limit is reached, passes the error on.
 */
package rxutil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>>
{
    private final int maxAttempts;
    private final int delayMillis;
    private int attempts;

    public RetryWithDelay(final int maxAttempts, final int delayMillis)
    {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
        this.attempts = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> throwableObservable)
    {
        return throwableObservable
                .flatMap((Throwable e) ->
                        {
                            // The count lives in the instance and is never reset, so one instance
                            // counts errors across all its uses; with maxAttempts 3, errors one
                            // and two each wait delayMillis and the third is emitted.
                            ++attempts;
                            // a maximum of 0 retries forever
                            if ((attempts < maxAttempts) || maxAttempts == 0)
                            {
                                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                            }
                            return Observable.error(e);
                        }
                             );
    }
}
