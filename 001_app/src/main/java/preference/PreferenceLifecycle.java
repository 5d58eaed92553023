package preference;

import android.content.Context;

/**
 * Callbacks an implementer receives when attached to or detached from a context.
 */
public interface PreferenceLifecycle {

    void onAttach(Context context);

    void onDetach(Context context);
}
