/*
 * Ordered lifecycle steps, each pairing a fragment event, an optional activity event, and the
 * LifecycleBase callback to run. Declaration order sets the ordinals that advanceTo walks and the
 * manager records, so Create comes before CreateView.
 */
package app.lifecycle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java8.util.Optional;
import java8.util.function.Consumer;

public enum LifecycleStep {

    Create(FragmentEvent.CREATE, ActivityEvent.CREATE, LifecycleBase::onCreate),
    /**
     * No activity counterpart, so only the fragment event matches this step; the same holds for
     * DestroyView.
     */
    CreateView(FragmentEvent.CREATE_VIEW, null, LifecycleBase::onCreateView),
    Start(FragmentEvent.START, ActivityEvent.START, LifecycleBase::onStart),
    Resume(FragmentEvent.RESUME, ActivityEvent.RESUME, LifecycleBase::onResume),
    Pause(FragmentEvent.PAUSE, ActivityEvent.PAUSE, LifecycleBase::onPause),
    Stop(FragmentEvent.STOP, ActivityEvent.STOP, LifecycleBase::onStop),
    DestroyView(FragmentEvent.DESTROY_VIEW, null, LifecycleBase::onDestroyView),
    Destroy(FragmentEvent.DESTROY, ActivityEvent.DESTROY, LifecycleBase::onDestroy);

    public final FragmentEvent fragmentEvent;
    public final ActivityEvent activityEvent;
    public final Consumer<LifecycleBase> method;

    LifecycleStep(FragmentEvent fragmentEvent, ActivityEvent activityEvent, Consumer<LifecycleBase> method) {
        this.fragmentEvent = fragmentEvent;
        this.activityEvent = activityEvent;
        this.method = method;
    }

    private boolean matchesEvent(Object event) {
        return event.equals(fragmentEvent) || event.equals(activityEvent);
    }

    /**
     * A null event never matches. Otherwise either mapped event counts, and a null activityEvent
     * simply compares unequal.
     */
    boolean matches(@Nullable Object event) {
        return Optional.ofNullable(event)
                .filter(this::matchesEvent)
                .isPresent();
    }

    void invokeOn(LifecycleBase component) {
        this.method.accept(component);
    }
}
