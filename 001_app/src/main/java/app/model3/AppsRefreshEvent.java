package app.model3;

/**
 * Posted on the event bus when the app lists changed and should be shown again.
 */
public class AppsRefreshEvent {
}
