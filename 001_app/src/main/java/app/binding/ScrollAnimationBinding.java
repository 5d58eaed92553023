/*
 * Drives one or two animators from vertical drags on a ScrollPaddingRecyclerView while it is
 * scrolled within its top padding. A single anonymous listener receives the view's padding-top
 * state changes and touch y deltas. It adds the deltas into one fraction applied to every
 * animator, and on touch end settles each animator at an end. The listener is seeded from the
 * view's current offset right after registration.
 */
package app.binding;

import androidx.annotation.IdRes;
import androidx.databinding.BindingAdapter;

import app.main.ViewMetrics;

import java8.util.Objects;
import java8.util.stream.RefStreams;

import app.widget.ScrollPaddingRecyclerView;

public class ScrollAnimationBinding {

    @BindingAdapter(value = {"scrollMetrics", "scrollContentTop", "scrollAnimation1", "scrollAnimation2"}, requireAll = false)
    public static void bindScrollAnimation(
            final ScrollPaddingRecyclerView recyclerView,
            final ViewMetrics metrics,
            final float contentTop,
            @IdRes final Integer animation1,
            @IdRes final Integer animation2
    ) {
        // Null ids and ids of 0 are both dropped, so the array can be empty, and the callbacks
        // then change nothing.
        final ViewMetrics.FractionAnimator[] animators = RefStreams.of(animation1, animation2)
                .filter(Objects::nonNull)
                .filter(id -> id != 0)
                .map(metrics.animators::get)
                .toArray(ScrollAnimationBinding::newAnimationArray);
        ScrollListener listener = new ScrollListener() {
            boolean scrolling = false;
            float scroll = 0;

            @Override
            public void onPaddingTopStateChanged(int paddingTopState) {
                switch (paddingTopState) {
                    case 233:
                    case 234:
                        scrolling = true;
                        break;
                    case 235:
                        scrolling = false;
                        break;
                }
            }

            @Override
            public void onTouchDeltaY(float deltaY) {
                if (!scrolling) return;
                scroll += deltaY;
                // Example: contentTop 300 and an accumulated scroll of 150 give 0.5; a scroll of
                // -60 gives 1.2, which is clamped to 1.
                float fraction = 1 - scroll / contentTop;
                if (fraction > 1) fraction = 1f;
                if (fraction < 0) fraction = 0f;
                final float finalFraction = fraction;
                RefStreams.of(animators).forEach(animator -> setFraction(finalFraction, animator));
            }

            @Override
            public void updateScrollState(ScrollPaddingRecyclerView view) {
                // Seeds the total with the real offset, so later deltas continue from it. Tracking
                // is on only while that offset is still within the top padding.
                scroll = view.computeVerticalScrollOffset();
                scrolling = scroll <= view.getPaddingTop();
            }

            @Override
            public void onTouchEnded() {
                // The next gesture adds its deltas starting from 0 rather than from the scroll
                // offset.
                scroll = 0f;
                // assure settle
                RefStreams.of(animators).forEach(animator -> settle(animator));
            }

            private void settle(ViewMetrics.FractionAnimator animator) {
                float f = animator.fraction();
                // Above 0.94 this calls start(), otherwise reverse(). An animator already exactly
                // at 1 or 0 is left alone, so it is not run again.
                if (f > 0.94f) {
                    if (f == 1f) return;
                    animator.start();
                } else {
                    if (f == 0f) return;
                    animator.reverse();
                }
            }

            private void setFraction(float f,
                                            ViewMetrics.FractionAnimator animator) {
                animator.setFraction(f);
            }
        };
        recyclerView.setOnTouchedYListener(listener);
        recyclerView.setOnPaddingTopStateChangedListener(listener);
        // Without this first call, tracking would stay off until the view reports a padding state
        // change.
        listener.updateScrollState(recyclerView);
    }

    private static ViewMetrics.FractionAnimator[] newAnimationArray(int s) {
        return new ViewMetrics.FractionAnimator[s];
    }

    /**
     * Combines both view listener interfaces so one object can be registered for each, and adds
     * the seeding method called from bind.
     */
    private static abstract class ScrollListener
            implements ScrollPaddingRecyclerView.TouchedYListener,
            ScrollPaddingRecyclerView.PaddingTopStateListener {
        public abstract void updateScrollState(ScrollPaddingRecyclerView view);
    }
}
