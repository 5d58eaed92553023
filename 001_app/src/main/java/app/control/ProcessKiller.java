package app.control;

import app.util2.ErrorReporter;

import android.content.Context;

public class ProcessKiller {
    private static void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable e) {
            ErrorReporter.reportError(e);
        }
    }

    private static void exitVm() {
        try {
            System.exit(0);
        } catch (Throwable e) {
            ErrorReporter.reportError(e);
        }
    }

    /**
     * System.exit normally does not return, so killProcess runs only if exit throws or returns.
     */
    public static void terminate(Context context) {
        exitVm();
        killProcess();
    }
}
