package task;

import java.util.concurrent.Callable;

import app.util2.ErrorReporter;

/**
 * Runs a task on the calling thread, answering a fallback value when it fails.
 */
public class TaskRunner {

    private static final TaskRunner INSTANCE = new TaskRunner();

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Returns what the task returns, or fallback when it throws; the failure is reported.
     */
    public <T> T run(T fallback, Callable<T> task) {
        try {
            return task.call();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return fallback;
        }
    }
}
