/*
 * Holds a single integer resource id constant for other code to reference.
 */
package app.res;

public final class ResIds {
    public static final int resId = 2131296472;
}
