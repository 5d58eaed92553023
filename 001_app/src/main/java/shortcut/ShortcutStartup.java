package shortcut;

/**
 * Hook run before a ShortcutInfo is built. Callers name no state for it to set up, so it does
 * nothing.
 */
public final class ShortcutStartup
{
    public static void init()
    {
    }
}
