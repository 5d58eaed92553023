package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler generates per app. The project's
 * bindings hand it through their constructors and use no binding adapter instance from it.
 */
public interface DataBindingComponent {
}
