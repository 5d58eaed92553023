package app.event;

/**
 * Posted on the EventBus when the purchase state may have changed (a purchase was handled or a
 * purchase screen closed); subscribers re-read what they show. Carries nothing.
 */
public class ProcessEvent {
}
