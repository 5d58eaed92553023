/*
 * Provides a base class for the app's activities. It enables vector drawables from resources once
 * per process, and in onCreate it lays the window out edge to edge, applies the locale and may
 * request a light status bar appearance. Three helpers run work: one on a computation thread, one
 * on the main thread until the activity is destroyed, and one after a delay under the same destroy
 * bound. Each sends errors to ErrorReporter. Screen size is read lazily and cached until a
 * configuration change clears it, and a started flag follows onStart and onStop.
 */
package app.base;

import app.util.LocaleUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.icebox.activity.mainActivity.MainAppActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base2.BaseLifecycleActivity;

import java.util.concurrent.TimeUnit;

import app.util2.ErrorReporter;

import rxutil.ActionScheduler;

public abstract class BaseActivity
        extends BaseLifecycleActivity {

    static {
        // Runs once when the class loads, before any activity instance exists, so every subclass
        // gets vector support from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected Context appContext;
    private int cachedWidth;
    private int cachedHeight;

    /**
     * True only between onStart and onStop. isStarted reports it.
     */
    private boolean started = false;

    /**
     * Light status bar appearance makes the system draw bar icons dark, for a light background.
     */
    private void setLightStatusBars() {
        final View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), decorView);
        windowInsetsController.setAppearanceLightStatusBars(true);
    }

    /**
     * Not bound to the lifecycle, so the callback can still run after the activity is destroyed.
     * It receives a new, empty Message, and its boolean result is ignored. Anything it throws
     * reaches ErrorReporter.
     */
    public void runOnBackground(Handler.Callback handlerCallback) {
        Single.just(0)
                .observeOn(Schedulers.computation())
                .doOnSuccess(integer -> handlerCallback.handleMessage(new Message()))
                .subscribe(t -> {
                }, ErrorReporter::reportError);
    }

    /**
     * Even though Single.just emits at once, observeOn posts the work to the main looper, so the
     * runnable runs later and not inline. If DESTROY arrives first, the binding disposes the chain
     * and the runnable is skipped.
     */
    public void runUntilDestroy(Runnable runnable) {
        Single.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(integer -> runnable.run())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(t -> {
                }, ErrorReporter::reportError);
    }

    public void runDelayedUntilDestroy(Runnable runnable, long timeInMs) {
        // Single.timer waits on RxJava's computation scheduler, and observeOn then moves the run
        // to the main thread. Destroying the activity before timeInMs ends cancels the run.
        Single.timer(timeInMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(l -> runnable.run())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(t -> {
                }, ErrorReporter::reportError);
    }

    public int getScreenHeight() {
        // Zero means nothing is cached yet. onConfigurationChanged resets the value to zero, so
        // the next call reads the current display again.
        if (cachedHeight == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            cachedHeight = metric.heightPixels;
        }
        return cachedHeight;
    }

    public int getScreenWidth() {
        if (cachedWidth == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            cachedWidth = metric.widthPixels;
        }
        return cachedWidth;
    }

    @Nullable
    public ThemeViewModel getStateHelper() {
        // This throws on every call unless a subclass overrides it. @Nullable only describes what
        // overrides may return.
        throw new IllegalStateException("Not implement");
    }

    @Nullable
    public ViewMetrics getViewHelper() {
        throw new IllegalStateException("Not implement");
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or resize changes the pixel dimensions, so both caches are cleared to force a
        // fresh read.
        cachedHeight = cachedWidth = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With decor fitting turned off, content draws behind the system bars, and layouts must
        // handle the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        LocaleUtils.applyLocale(this);

        appContext = getApplicationContext();

        // light status bar icons only when this bool resource is false and outside the main screen
        if (getResources().getBoolean(2131034116)
                || BaseActivity.this instanceof MainAppActivity){
            // The early return skips only the status bar setup. Locale and appContext have already
            // been set above.
            return;
        }
        // The call is handed to ActionScheduler with the main-thread scheduler, because window
        // inset changes belong on the UI thread.
        ActionScheduler.schedule(() -> {
            setLightStatusBars();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
