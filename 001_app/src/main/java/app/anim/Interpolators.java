package app.anim;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Shared animation curves.
 */
public final class Interpolators {

    /**
     * The standard easing of the fraction animators.
     */
    public static final Interpolator DEFAULT = new FastOutSlowInInterpolator();

    private Interpolators() {
    }
}
