/*
 * Stand-in for libsuperuser (eu.chainfire:libsuperuser), which is not served. Only the members
 * the app calls: SH.run starts one "sh" process, writes the commands to its standard input, one
 * a line, then "exit", and returns its output lines, or null when the shell cannot be run.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Shell {

    public static class SH {
        public static List<String> run(String[] commands) {
            return Shell.run("sh", commands);
        }
    }

    private static List<String> run(String shell, String[] commands) {
        try {
            Process process = new ProcessBuilder(shell).start();
            try (Writer stdin = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                for (String command : commands) {
                    stdin.write(command);
                    stdin.write('\n');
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
            process.waitFor();
            return output;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
