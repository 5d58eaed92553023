package app.util2;

/**
 * Marker for activities that SplashRedirectCallbacks must not send through the splash screen.
 */
public interface SplashExempt {
}
