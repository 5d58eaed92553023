/*
 * Turns a ValueAnimator's update callbacks into RxJava streams of the animator paired with its
 * animated fraction, or of the fraction alone.
 */
package app.control;

import android.animation.ValueAnimator;
import android.util.Pair;

import io.reactivex.Observable;

import rxutil.PairFunctions;

public class AnimatorObservables {
    public static <A extends ValueAnimator> Observable<Float> observeAnimatorFraction(A animator) {
        return observeAnimatorPairs(animator)
                .map(PairFunctions.toFunction((valueAnimator, updated) -> updated));
    }

    public static <A extends ValueAnimator> Observable<Pair<A, Float>> observeAnimatorPairs(A animator) {
        // defer attaches a fresh listener for each subscriber at subscribe time, not when this
        // method is called.
        return Observable.defer(() -> Observable.create(
                o -> animator.addUpdateListener(new AnimatorUpdateObserver(o, animator))));
    }
}
