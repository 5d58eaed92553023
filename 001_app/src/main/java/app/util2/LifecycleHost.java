package app.util2;

/**
 * An activity that reports whether it is started and runs UI work only while it is alive.
 * app.base.BaseActivity implements both methods.
 */
public interface LifecycleHost {

    boolean isStarted();

    void runUntilDestroy(Runnable runnable);
}
