/*
 * Stores one boolean flag in MMKV's default preferences, under a key assembled once at class load
 * from two int arrays and a literal.
 */
package app.data;

import app.prefs.MmkvManager;

public class FlagStore {

    private static final String flagKey;

    static {
        // Built in the static initializer, so every accessor uses one fixed key.
        flagKey = wrap(new int[]{6720, 7360, 6080, 7168, 7488}) + "rc" + unwrap(new int[]{15313, 52177, 60370, 3025, 64465});
    }

    /**
     * Rotates each of exactly five values right by 6 within 16 bits and appends it as a char.
     */
    private static String wrap(int[] flagKey_) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 5; i++){
            int xs = flagKey_[i];
            sb.append((char) ((((xs & 0xFFFF) >> 6) | (xs << 10)) & 0xFFFF));
        }
        return sb.toString();
    }

    /**
     * Offsets each of five values by 17461, rotates it left by 4 within 16 bits, and appends it as
     * a char.
     */
    private static String unwrap(int[] flagKey_) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 5; i++){
            int xs = (flagKey_[i] + 17461);
            sb.append((char) ((((xs & 0xFFFF) >> 12) | (xs << 4)) & 0xFFFF));
        }
        return sb.toString();
    }

    public static boolean getFlag() {
        return MmkvManager.getInstance().getDefaultPrefs().getMmkv().decodeBool(flagKey, false);
    }

    /**
     * False removes the key instead of writing false, so getFlag falls back to its default of
     * false.
     */
    public static void setFlag(boolean gotFlag) {
        if (gotFlag) MmkvManager.getInstance().getDefaultPrefs().getMmkv().encode(flagKey, true);
        else MmkvManager.getInstance().getDefaultPrefs().getMmkv().remove(flagKey);
    }
}
