package app.control;

/**
 * Tells whether the Xposed framework is loaded in this process.
 */
public class XposedChecker {

    /**
     * Xposed puts its bridge class on the system class loader, so finding it there means the
     * framework is active.
     */
    public static boolean isXposedActive() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
