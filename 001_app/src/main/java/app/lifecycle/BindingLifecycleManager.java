/*
 * Holds the lifecycle components of one data-binding screen, forwards host lifecycle events to
 * them, and binds each one into the layout as a variable. The constructor subscribes one filter
 * per LifecycleStep to the host stream; each match records the step and advances every component.
 * Components added late are first caught up to the last recorded step. Components added before any
 * binding exists wait in pendingComponents until setBinding injects them. getBinding, getRootView
 * and adding a RootListener all read the binding directly, so a binding must already be set.
 */
package app.lifecycle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public class BindingLifecycleManager<B extends ViewDataBinding> implements LifecycleSource {

    public interface RootListener {
        void onRootReady(ViewGroup root);
    }

    /**
     * Host events are cast to Enum so fragment and activity event types share one stream.
     */
    private final Observable<Enum> lifecycle;
    private final Context context;

    private final Set<LifecycleComponent> components;

    private Optional<B> binding;
    private final Set<LifecycleComponent> pendingComponents;
    /**
     * Ordinal of the last lifecycle step received; -1 until the first event.
     */
    private int currentStep;

    public <R extends Enum> BindingLifecycleManager(@NonNull Context context, @NonNull Observable<R> source) {
        this.components = new HashSet<>();
        this.binding = Optional.empty();
        this.pendingComponents = new HashSet<>();
        this.currentStep = -1;
        this.context = context;
        this.lifecycle = source.cast(Enum.class);

        RefStreams.of(LifecycleStep.values()).forEach(step -> subscribeStep(step));
    }

    private static void dispatchTo(LifecycleStep step, LifecycleBase component) {
        component.advanceTo(step);
    }

    private void onLifecycleEvent(LifecycleStep step, Enum event) {
        // Stored so that components added afterwards can be caught up by catchUpComponent.
        currentStep = step.ordinal();
        streamComponents(LifecycleBase.class).forEach(component -> dispatchTo(step, component));
    }

    private void subscribeStep(LifecycleStep step) {
        lifecycle.filter(event -> step.matches(event))
                .subscribe(event -> onLifecycleEvent(step, event));
    }

    private static void bindComponent(ViewDataBinding binding, LifecycleComponent component) {
        // The component becomes the layout variable under the id it reports, so two components
        // with the same id overwrite each other.
        binding.setVariable(component.getViewId(), component);
    }

    private void catchUpComponent(LifecycleComponent component) {
        // Finds the step whose ordinal equals currentStep: limit keeps the steps up to it and
        // pickLatest keeps the last. With currentStep 3, Create through Resume survive and Resume
        // is returned, so advanceTo runs onCreate through onResume. With -1 the stream is empty
        // and nothing runs.
        RefStreams.of(LifecycleStep.values())
                .limit(currentStep + 1)
                .reduce(BindingLifecycleManager::pickLatest)
                .ifPresent(step -> component.advanceTo(step));
    }

    private static LifecycleComponent[] newComponentArray(int size) {
        return new LifecycleComponent[size];
    }

    private void attachComponent(LifecycleComponent component) {
        component.setOwner(this);
    }

    private void notifyRoot(RootListener listener) {
        listener.onRootReady(getRootView());
    }

    private static void bindComponentNow(ViewDataBinding binding, LifecycleComponent component) {
        bindComponent(binding, component);
    }

    private static void bindAll(LifecycleComponent[] newComponents, ViewDataBinding binding) {
        RefStreams.of(newComponents)
                .forEach(component -> bindComponentNow(binding, component));
    }

    private void addPending(LifecycleComponent[] newComponents) {
        RefStreams.of(newComponents)
                .forEach(pendingComponents::add);
    }

    /**
     * This reducer keeps the second argument, which turns reduce into "take the last element".
     */
    private static LifecycleStep pickLatest(LifecycleStep first, LifecycleStep second) {
        return second;
    }

    public BindingLifecycleManager setBinding(B viewBinding) {
        // When a binding is replaced, every registered component is queued again so it is also set
        // as a variable on the new binding.
        boolean hasBinding = binding.isPresent();
        if (hasBinding) {
            pendingComponents.addAll(components);
        }

        binding = Optional.of(viewBinding);

        StreamSupport.stream(pendingComponents)
                .forEach(component -> bindComponent(viewBinding, component));
        // Cleared after binding, so a later setBinding carries over only what components holds.
        pendingComponents.clear();

        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<Enum> events() {
        // hide() hands out the stream without exposing its source type.
        return lifecycle.hide();
    }

    @Override
    public final <T> Optional<T> findComponent(Class<T> type) {
        // With several matches, HashSet order is undefined, so which one is returned is
        // unspecified.
        return StreamSupport.stream(components)
                .filter(type::isInstance)
                .map(type::cast)
                .findAny();
    }

    @Override
    public B getBinding() {
        // Throws if setBinding has not been called yet.
        return binding.get();
    }

    public void addComponents(LifecycleComponent... newComponents) {
        // Null entries are dropped. Duplicates stay in the array, but the components set stores
        // only one copy.
        LifecycleComponent[] uniqueComponents = RefStreams.of(newComponents)
                .filter(Objects::nonNull)
                .toArray(BindingLifecycleManager::newComponentArray);

        // For each component in turn: register it, make this manager its owner, then emit its
        // attach event. The owner is therefore in place before the attach event fires.
        RefStreams.of(uniqueComponents)
                .peek(components::add)
                .peek(this::attachComponent)
                .forEach(LifecycleComponent::attachToManager);

        // Catch-up runs only after every new component is registered and owned.
        RefStreams.of(uniqueComponents)
                .forEach(this::catchUpComponent);

        // Root listeners receive the layout root immediately, which needs a binding to be set
        // already.
        RefStreams.of(uniqueComponents)
                .filter(RootListener.class::isInstance)
                .map(RootListener.class::cast)
                .forEach(this::notifyRoot);

        // Bound at once when a binding exists; otherwise queued for setBinding.
        binding.ifPresentOrElse(
                viewBinding -> bindAll(uniqueComponents, viewBinding),
                () -> addPending(uniqueComponents));
    }

    public final <T> Stream<T> streamComponents(Class<T> type) {
        return StreamSupport.stream(components)
                .filter(type::isInstance)
                .map(type::cast);
    }

    public <VG extends ViewGroup> VG getRootView() {
        // Unchecked cast to whatever ViewGroup type the caller asks for.
        return (VG) binding.map(ViewDataBinding::getRoot).get();
    }
}
