package app.util2;

/**
 * Bit-flag tests on int masks such as ApplicationInfo.flags.
 */
public class BitMaskUtil {

    /**
     * True when every bit set in mask is also set in value, for example
     * isMaskCovered(flags, ApplicationInfo.FLAG_INSTALLED). A mask of 0 is always covered.
     */
    public static boolean isMaskCovered(int value, int mask) {
        return (value & mask) == mask;
    }
}
