package app.root;

import eu.chainfire.libsuperuser.Shell;

public class RootPolicy {
    public static void applyPolicies(){
        try {
            // Any failure goes only to DebugLog.error, and command output is discarded to
            // /dev/null.
            Shell.SH.run(policyCommands);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

    private static final String[] policyCommands = new String[]{
            "supolicy --live \"allow appdomain magisk binder { call transfer }\" >/dev/null 2>/dev/null",
            "supolicy --live \"allow appdomain supersu binder { call transfer }\" >/dev/null 2>/dev/null",

    };
}
