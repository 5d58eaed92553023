/*
 * Carries an Android Context as one immutable reference that can be passed around as an object.
 */
package app.model3;

import android.content.Context;

public class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
