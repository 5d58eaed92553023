/*
 * Holds an initialize method whose body is empty, so calling it has no effect.
 */
package app.notify;

public final class Initializer {
    public static void initialize() {
    }
}
