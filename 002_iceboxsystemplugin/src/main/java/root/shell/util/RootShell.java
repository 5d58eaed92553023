package root.shell.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Runs shell commands as root through the device's su. */
public final class RootShell {
    private static final String TAG = "RootShell";

    private RootShell() {
    }

    /** Runs one command in a root shell and waits for the shell to end. */
    public static void run(String command) {
        try {
            Process su = new ProcessBuilder("su").redirectErrorStream(true).start();
            try (OutputStream stdin = su.getOutputStream()) {
                stdin.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream output = su.getInputStream()) {
                while (output.read() != -1) {
                    // drained so that su never blocks on a full pipe
                }
            }
            int exit = su.waitFor();
            if (exit != 0) {
                Log.w(TAG, "su exited with " + exit + " for: " + command);
            }
        } catch (IOException e) {
            Log.w(TAG, "su could not run: " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
