/*
 * Shared view of a lifecycle host: its event stream, lookup of sibling components by type, and its
 * data binding.
 */
package app.lifecycle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.reactivex.Observable;

import java8.util.Optional;

interface LifecycleSource {

    @NonNull @CheckResult Observable<Enum> events();

    <T> Optional<T> findComponent(Class<T> type);

    <B extends ViewDataBinding> B getBinding();
}
