/*
 * Base for lifecycle-aware observables. It provides empty per-step callbacks to override, and
 * advanceTo, which moves a component from its last step to a target step by running callbacks in
 * LifecycleStep order.
 */
package app.lifecycle;

import androidx.databinding.BaseObservable;

import java8.util.stream.RefStreams;

abstract class LifecycleBase extends BaseObservable {

    private int currentStep;

    protected void onCreateView() {
        //nothing to do
    }

    protected void onCreate() {
        //nothing to do
    }

    protected void onStart() {
        //nothing to do
    }

    protected void onResume() {
        //nothing to do
    }

    protected void onPause() {
        //nothing to do
    }

    protected void onStop() {
        //nothing to do
    }

    protected void onDestroyView() {
        //nothing to do
    }

    protected void onDestroy() {
        //nothing to do
    }

    LifecycleBase() {
        this.currentStep = -1;
    }

    private void dispatchStep(LifecycleStep step) {
        step.invokeOn(this);
    }

    /**
     * A forward move runs every step after the current one up to the target; for example, from -1
     * to Start runs onCreate, onCreateView, onStart. A backward move runs only the target's
     * callback, and the same step runs nothing.
     */
    void advanceTo(LifecycleStep target) {
        int targetOrdinal = target.ordinal();
        if (targetOrdinal == currentStep) {
            return;
        } else if (targetOrdinal > currentStep) {
            RefStreams.of(LifecycleStep.values()).skip(currentStep + 1)
                    .filter(step -> isNotAfter(target, step))
                    .forEach(this::dispatchStep);
        } else {
            target.invokeOn(this);
        }
        this.currentStep = targetOrdinal;
    }

    private static boolean isNotAfter(LifecycleStep step, LifecycleStep other) {
        return other.compareTo(step) <= 0;
    }
}
