/*
 * True when two timestamps are at most windowMs apart in either direction; for example, 1000 and
 * 1500 with a window of 500 give true.
 */
package app.control;

public class TimeWindowCheck {
    public static boolean isWithin(long current, long compare, long windowMs) {
        return Math.abs(current - compare) <= windowMs;
    }
}
