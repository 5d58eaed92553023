/*
 * Keeps an SDK activity log in sdk.log under the app's cache directory. Freeze, defrost, install
 * and uninstall events are built from string resources, tagged with a type and appended through
 * the superuser shell on the io scheduler. readLogs streams the file back line by line, and
 * clearLogAsync deletes it through the same shell. logUsage differs: it goes straight to
 * ErrorReporter and never touches the file.
 */
package R;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;

import rxutil.ActionScheduler;
import app.util2.ErrorReporter;
import app.util2.SuperUserShell;

public enum SdkLogger {
    INSTANCE;

    private static String sLogFile = null;

    /**
     * The path is resolved on first use and cached in a static field, so it keeps the cache
     * directory the App instance reported at that moment.
     */
    private String getLogFile() {
        if (sLogFile == null) {
            sLogFile = App.getInstance2().getCacheDir()
                    .getAbsolutePath() + "/sdk.log";
        }
        return sLogFile;
    }

    private void clearLog() {
        SuperUserShell.INSTANCE.runShellCommand(String.format("rm %s", getLogFile()));
    }

    private void appendLog(String type, String text) {
        // single quotes are escaped so the text stays inside the quoted echo argument
        SuperUserShell.INSTANCE.runShellCommand(String.format("echo '[%s][%s] %s' >> %s", new Date(),
                type, text.replace("'", "'\\''"), getLogFile()));
    }

    /**
     * Stops emitting as soon as the subscriber disposes, and completes only if it is still
     * subscribed. Any failure goes to onError, including a log file that does not exist yet.
     */
    private void readLog(ObservableEmitter<String> emitter) {
        try (FileInputStream fileInputStream = new FileInputStream(getLogFile())) {
            try (InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream)) {
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (emitter.isDisposed()) break;
                        emitter.onNext(line);
                    }
                    if (!emitter.isDisposed()) emitter.onComplete();
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public void clearLogAsync() {
        ActionScheduler.schedule(this::clearLog, Schedulers.io());
    }

    /**
     * Each entry is queued as its own task on the io scheduler, so callers never wait for the
     * shell.
     */
    private void postLog(String type, String text) {
        ActionScheduler.schedule(() -> appendLog(type, text), Schedulers.io());
    }

    public void logFreeze(String appLabel, boolean freeze, int uid, String... packages) {
        int resId = freeze ? 2131821175 : 2131821173;
        // Null package names are dropped before joining, so packages {"a", null, "b"} give "a, b".
        String pn = RefStreams.of(packages).filter(Objects::nonNull).collect(Collectors.joining(", "));
        String content = App.getInstance2().getString(resId, appLabel, pn, uid);
        postLog(freeze ? "FREEZE" : "DEFROST", content);
    }

    public void logInstall(String appLabel, String uri) {
        postLog("INSTALL", App.getInstance2().getString(2131821176, appLabel, uri));
    }

    public void logInstallResult(String appLabel, String uri) {
        postLog("INSTALL_RESULT", App.getInstance2().getString(2131821177, uri, appLabel));
    }

    public void logUsage(AppUIDInfo appUIDInfo, String method) {
        // Runs on the caller's thread, unlike the file-writing log methods.
        ErrorReporter.logMessage("SDK_USAGE", "App: " + appUIDInfo.toString() + ", method: " + method);
    }

    public void logUninstall(String appLabel, String packageName) {
        postLog("UNINSTALL", App.getInstance2().getString(2131821178, appLabel, packageName));
    }

    public void logUninstallResult(String appLabel, String packageName) {
        postLog("UNINSTALL_RESULT", App.getInstance2().getString(2131821179, packageName, appLabel));
    }

    public Observable<String> readLogs() {
        // Observable.create defers the read, so each subscriber reopens the file on an io thread
        // and sees its contents at that moment.
        return Observable.create(this::readLog).subscribeOn(Schedulers.io());
    }
}
