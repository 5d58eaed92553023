package app.zenderen;

import app.base.AppConstants;

public class MiuiAppConfig extends AppConstants {
    public static final int[] intervals = new int[] { 1, 15, 60 };
    public static final int[] delays = new int[]{ 0, 3, 10 };
    /**
     * Three package names; the trailing comma adds no empty entry.
     */
    public static final String[] packageNames = new String[] {
            "com.miui.video",
            "com.miui.music",
            "com.miui.market",
    };
}
