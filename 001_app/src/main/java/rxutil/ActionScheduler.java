/*
 * Runs a no-argument action on a given RxJava scheduler by emitting one dummy value and doing the
 * work in the subscriber, sending any thrown error to a handler.
 */
package rxutil;

import androidx.annotation.Nullable;

import app.util2.ErrorReporter;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java8.util.Objects;

public class ActionScheduler
{

    public interface Action2
    {
        void run();
    }

    private static void runAction(Action2 action, Integer integer)
    {
        action.run();
    }

    public static void schedule(Action2 action, Scheduler scheduler)
    {
        scheduleWithErrorHandler(action, scheduler, null);
    }

    public static void scheduleWithErrorHandler(Action2 action, Scheduler scheduler, @Nullable Consumer<Throwable> errorHandler)
    {
        // A null handler falls back to ErrorReporter::reportError, so schedule always reports
        // failures there.
        errorHandler = Objects.requireNonNullElse(errorHandler, ErrorReporter::reportError);
        Maybe.just(0)
             .observeOn(scheduler)
             .subscribe((Integer value) -> runAction(action, value), errorHandler);
    }
}
