package app.util2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs shell commands as root through the device's su binary. Each call starts one su process,
 * writes the commands to its standard input, one a line, then "exit", and reads its output
 * (standard error merged in) until it ends. Calls block, so run them off the main thread.
 */
public enum SuperUserShell {
    INSTANCE;

    private static final String SU = "su";

    /**
     * True when su can be started and runs "id" with exit code 0, that is, root is granted.
     * Never throws: any failure gives false.
     */
    public boolean detectSuName() {
        try {
            return execute(Collections.singletonList("id")).exitCode == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Runs the commands in one su session and returns its output lines. Throws
     * IllegalStateException when su cannot be run or ends with a non-zero exit code (the exit code
     * of the last command), so callers can retry or report the failure.
     */
    public List<String> runSuCommand(String... commands) {
        Result result;
        try {
            result = execute(Arrays.asList(commands));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot run su", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while running su", e);
        }
        if (result.exitCode != 0) {
            throw new IllegalStateException("su exited with " + result.exitCode + ": " + result.output);
        }
        return result.output;
    }

    /**
     * Runs the commands in one su session. Returns true when su ended with exit code 0. Never
     * throws: failures go to ErrorReporter, so this can be a subscriber's success consumer.
     */
    public boolean runCommandList(List<String> commands) {
        try {
            runSuCommand(commands.toArray(new String[0]));
            return true;
        } catch (RuntimeException e) {
            ErrorReporter.reportError(e);
            return false;
        }
    }

    /**
     * Best-effort form of runSuCommand for housekeeping commands (chmod, rm, appending to a
     * file): returns true on exit code 0, and failures go to ErrorReporter instead of the caller.
     */
    public boolean runShellCommand(String... commands) {
        return runCommandList(Arrays.asList(commands));
    }

    /**
     * Null commands are skipped.
     */
    private static Result execute(List<String> commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(SU).redirectErrorStream(true).start();
        try {
            try (Writer stdin = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                for (String command : commands) {
                    if (command != null) {
                        stdin.write(command);
                        stdin.write('\n');
                    }
                }
                stdin.write("exit\n");
            }
            List<String> output = new ArrayList<>();
            try (BufferedReader stdout = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = stdout.readLine()) != null) {
                    output.add(line);
                }
            }
            return new Result(process.waitFor(), output);
        } finally {
            process.destroy();
        }
    }

    private static final class Result {
        final int exitCode;
        final List<String> output;

        Result(int exitCode, List<String> output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }
}
