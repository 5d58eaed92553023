package app.util2;

/**
 * Marker interface of the activities that implement it (ConfigActivity and the wireless-debugging
 * screens), which SplashRedirectCallbacks leaves out of the splash redirect. It is not an event
 * bus; that is rxutil.EventBus.
 */
public interface EventBus {
}
