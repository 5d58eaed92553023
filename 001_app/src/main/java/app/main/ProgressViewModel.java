package app.main;

import app.lifecycle.LifecycleComponent;

import androidx.databinding.Bindable;

/**
 * Main screen state shared with the bindings. Writers set a field and then call
 * notifyPropertyChanged with its id: visible 31, loaded 32, progress 73.
 */
public class ProgressViewModel extends LifecycleComponent {

    /**
     * True while search is open.
     */
    @Bindable public boolean visible = false;

    /**
     * True while the edit list is open.
     */
    @Bindable public boolean loaded = false;

    /**
     * Status bar fraction, 0 to 1, from the status bar layout's translation.
     */
    @Bindable public float progress = 0f;

    @Override
    public int getViewId() {
        return 71;
    }
}
