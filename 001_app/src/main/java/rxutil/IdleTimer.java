package rxutil;

import android.os.Looper;
import android.os.MessageQueue;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

public class IdleTimer
{
    /**
     * Returning false removes the idle handler after its first run. If the emitter is already
     * disposed, it still runs once but emits nothing.
     */
    private static boolean emitIfIdle(final MaybeEmitter<Long> emitter, final long startedAt)
    {
        if (!emitter.isDisposed())
        {
            emitter.onSuccess(System.currentTimeMillis() - startedAt);
        }
        // one-shot handler
        return false;
    }

    /**
     * Uses the queue of the current thread, which must have a Looper. Elapsed time is wall-clock
     * millis from this call.
     */
    private static void waitForIdle(final MaybeEmitter<Long> emitter)
    {
        final long startedAt = System.currentTimeMillis();
        final MessageQueue.IdleHandler idleHandler = () -> emitIfIdle(emitter, startedAt);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    private static MaybeSource<Long> idleMaybe()
    {
        return Maybe.create(IdleTimer::waitForIdle);
    }

    /**
     * Measures the time until the looper of the thread this subscribes on has no more pending messages.
     *
     * @param scheduler scheduler to subscribe on
     * @return {@link Maybe} which emits the elapsed millis, or nothing if disposed before the looper became idle
     */
    public static Maybe<Long> measureIdleTime(final Scheduler scheduler)
    {
        return Maybe.defer(IdleTimer::idleMaybe)
                    .subscribeOn(scheduler);
    }

}
