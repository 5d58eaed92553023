/*
 * Holds four int constants. They are assigned in a static initializer rather than in their
 * declarations, so Java does not treat them as compile-time constants and callers read them at run
 * time.
 */
package ids;

public final class LayoutIds {
    public static final int layoutFirst;
    public static final int layoutSecond;
    public static final int layoutThird;
    public static final int layoutFourth;

    static {
        layoutFirst = 2131492969;
        layoutSecond = 2131492970;
        layoutThird = 2131492971;
        layoutFourth = 2131492972;
    }
}
