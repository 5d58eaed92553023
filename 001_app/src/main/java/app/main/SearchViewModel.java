package app.main;

import android.content.Context;

import app.lifecycle.LifecycleComponent;

/**
 * Search state of the main screen; registered with the other main components and bound to no view.
 */
public class SearchViewModel extends LifecycleComponent {

    public SearchViewModel(Context context) {
    }

    @Override
    public int getViewId() {
        return 0;
    }
}
