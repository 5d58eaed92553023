/*
 * Parses up to two boolean flags from a string whose fields are separated by zero-width spaces; a
 * null or empty string gives both flags false.
 */
package app.config;

import android.text.TextUtils;

public class BooleanFlags {
    public final boolean firstFlag;
    public final boolean secondFlag;

    private BooleanFlags(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static BooleanFlags parse(String source) {
        if (TextUtils.isEmpty(source)) return new BooleanFlags(false, false);
        String[] s = source.split("\u200b");
        return new BooleanFlags(isTrueAt(s, 0), isTrueAt(s, 1));
    }

    private static boolean isTrueAt(String[] s, int i) {
        // True only when field i exists and equals "true" ignoring case, so the fields TRUE and no
        // give true, false.
        return s.length >= i + 1 && "true".equalsIgnoreCase(s[i]);
    }

}
