package app.util2;

/**
 * Marker interface of the activities that implement it (ConfigActivity and the wireless-debugging
 * screens). It is not an event bus; that is rxutil.EventBus.
 */
public interface EventBus {
}
