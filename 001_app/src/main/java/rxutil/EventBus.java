package rxutil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * EventBus with typesafe publication and reception of generic events.
 * <p>
 * To use, subscribe to {@link #eventsOf(Class)} and then use {@link #post(Object)} to publish the events.
 * </p>
 */
public class EventBus
{
    /**
     * Created lazily by the first getInstance call.
     */
    private static EventBus instance;
    private final PublishSubject<Object> subject;

    private EventBus()
    {
        this.subject = PublishSubject.create();
    }

    public static EventBus getInstance()
    {
        if (instance == null)
        {
            instance=new EventBus();
        }
        return instance;
    }

    public void post(Object event)
    {
        // Only observers subscribed at this moment receive the event; PublishSubject keeps no
        // history.
        subject.onNext(event);
    }

    public <T> Observable<T> eventsOf(final Class<T> withEventClass)
    {
        // Class.isInstance lets subclass instances through and rejects null events.
        return subject.hide()
                      .filter(withEventClass::isInstance)
                      .map(withEventClass::cast);
    }

}
