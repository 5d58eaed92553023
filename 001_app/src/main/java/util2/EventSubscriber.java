package util2;

/**
 * Marker for screens that subscribe to events on the EventBus. Declares nothing.
 */
public interface EventSubscriber {
}
