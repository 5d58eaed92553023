package rxutil;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.subjects.PublishSubject;

/**
 * Lifecycle binder that binds a stream until an event for the same target and view id is published.
 */
public class LifecycleBinder
{
    /**
     * Targets are compared only by hashCode, so distinct objects with equal hashes match. The
     * timestamp check keeps a binding from ending on an event from its own creation millisecond,
     * such as its own resubscribe event.
     */
    private static boolean matches(int viewId, Object target, long timestamp, ViewEvent viewEvent)
    {
        return viewId == viewEvent.viewId && target.hashCode() == viewEvent.targetHash && viewEvent.timestamp != timestamp;
    }

    private static class ViewEvent
    {
        /**
         * Only the hash is kept, not the target itself.
         */
        final int targetHash;
        @IdRes
        final int viewId;
        final long timestamp;

        ViewEvent(Object target, @IdRes int viewId, long timestamp)
        {
            this.targetHash = target.hashCode();
            this.viewId = viewId;
            this.timestamp = timestamp;
        }
    }


    private final static PublishSubject<ViewEvent> events;

    static
    {
        events = PublishSubject.create();
    }

    /**
     * Returns a transformer that ends the stream once another event for the target and view id is published.
     * If {@code resubscribe} is set, earlier bindings for them are ended first.
     */
    public static <T> LifecycleTransformer<T> bindUntilView(@NonNull Object target, @IdRes int viewId, boolean resubscribe)
    {
        // Bound at 1000 with resubscribe: the event at 1000 ends older bindings but not this one;
        // a later publish at 1500 ends it.
        long timestamp = System.currentTimeMillis();
        if (resubscribe)
        {
            publishEvent(target, viewId, timestamp);
        }
        return RxLifecycle.bind(events.filter(viewEvent -> matches(viewId, target, timestamp, viewEvent)));
    }

    /**
     * Publishes an event for the target and view id, ending their bindings.
     */
    public static void publish(Object target, @IdRes int viewId)
    {
        publishEvent(target, viewId, System.currentTimeMillis());
    }


    private static void publishEvent(Object target, @IdRes int viewId, long timestamp)
    {
        events.onNext(new ViewEvent(target, viewId, timestamp));
    }
}
