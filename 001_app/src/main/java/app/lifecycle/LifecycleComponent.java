/*
 * A lifecycle component attached to a manager, through which it reaches events, other components
 * and the binding. The manager calls setOwner before attachToManager, and the delegating methods
 * need that owner to be set first.
 */
package app.lifecycle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java8.util.Optional;

public abstract class LifecycleComponent extends LifecycleBase implements LifecycleSource {

    /**
     * A PublishSubject replays nothing, so only current subscribers see an emitted manager event.
     */
    private final PublishSubject<ManagerEvent> stepEvents = PublishSubject.create();

    private LifecycleSource owner;

    @Override
    @NonNull
    public Observable<Enum> events() {
        return owner.events();
    }

    @Override
    public final <T> Optional<T> findComponent(Class<T> type) {
        return owner.findComponent(type);
    }

    @Override
    public <B extends ViewDataBinding> B getBinding() {
        return owner.getBinding();
    }

    @NonNull
    public final <T> LifecycleTransformer<T> bindToStep(LifecycleStep step) {
        Observable<ManagerEvent> detach = stepEvents.filter(ManagerEvent.DETACH_FROM_MANAGER::equals);
        return RxLifecycle.bind(events().filter(step::matches).concatWith(detach));
    }

    final void attachToManager() {
        stepEvents.onNext(ManagerEvent.ATTACH_TO_MANAGER);
    }

    /**
     * Id of the binding variable this component is stored under.
     */
    @IdRes
    public abstract int getViewId();

    void setOwner(LifecycleSource owner) {
        this.owner = owner;
    }

    enum ManagerEvent {
        ATTACH_TO_MANAGER,
        DETACH_FROM_MANAGER,
    }
}
