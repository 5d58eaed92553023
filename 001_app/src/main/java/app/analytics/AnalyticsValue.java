package app.analytics;

/**
 * A value that Analytics2.logAnalyticsValue reports by its toString(), e.g. the chosen engine.
 */
public interface AnalyticsValue {
}
