/*
 * Update listener that forwards each animation frame into an Observable emitter as an (animator,
 * fraction) pair. It detaches itself once the subscriber has disposed.
 */
package app.control;

import android.animation.ValueAnimator;
import android.util.Pair;

import io.reactivex.ObservableEmitter;

class AnimatorUpdateObserver implements ValueAnimator.AnimatorUpdateListener {
    final ObservableEmitter emitter;
    final ValueAnimator valueAnimator;

    AnimatorUpdateObserver(ObservableEmitter emitter, ValueAnimator valueAnimator) {
        this.emitter = emitter;
        this.valueAnimator = valueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // Removal happens lazily on the first frame after disposal, so the listener stays attached
        // until the animator ticks again.
        boolean disposed = emitter.isDisposed();
        if (disposed) {
            valueAnimator.removeUpdateListener(this);
        } else {
            emitter.onNext(new Pair<>(valueAnimator, fraction));
        }
    }
}
