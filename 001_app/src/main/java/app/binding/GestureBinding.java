/*
 * Binds a view's touch input to up to three animators looked up by id, so that dragging scrubs
 * them and lifting or tapping settles them. bind builds one SwipeGestureListener per animator and
 * wraps them in a CompositeGestureListener that passes every gesture callback to all of them. The
 * view's touch events go through a GestureDetectorCompat into that composite. After the detector,
 * the touch handler settles the animators when a drag ends, and the click handler feeds clicks
 * into the same tap path.
 */
package app.binding;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.BindingAdapter;

import app.main.ViewMetrics;

import java.util.List;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class GestureBinding {
    /**
     * All attributes are optional: an unset id arrives as null and is skipped, so the composite
     * holds zero to three children, and an unset scaleXY is false, which selects the horizontal
     * axis. metrics must be non-null, because its animators field is read when the method
     * reference is built, even when no id is set.
     */
    @BindingAdapter(value = {"gestureMetrics", "gestureContentTop", "gestureScaleXY", "gestureClick",
            "gestureAnimation1", "gestureAnimation2", "gestureAnimation3"}, requireAll = false)
    public static void bind(
            final View view,
            final ViewMetrics metrics,
            final float contentTop,
            final boolean scaleXY,
            @Nullable final GestureClickListener onClickListener,
            @IdRes final Integer animation1,
            @IdRes final Integer animation2,
            @IdRes final Integer animation3
    ) {
        List<ViewMetrics.FractionAnimator> animators = RefStreams.of(animation1, animation2, animation3)
                .filter(Objects::nonNull)
                .map(metrics.animators::get)
                .collect(Collectors.toList());
        SwipeGestureListener listener = new CompositeGestureListener(view, animators, scaleXY, contentTop, onClickListener);
        GestureDetectorCompat mDetector = new GestureDetectorCompat(view.getContext(), listener);
        view.setOnTouchListener((v, event) -> onTouchEvent(mDetector, listener, v, event));
        // Touches are consumed by the listener above, so this only fires for clicks issued through
        // performClick. It reaches the tap path with a null event and no preceding onDown, so each
        // child keeps the direction from its last touch-down, which starts as opening.
        view.setOnClickListener(v -> onClick2(listener, v));
    }

    /**
     * The detector sees each event first. If it reports nothing handled and the event ends the
     * gesture while any child is mid-drag, the children settle. Every path returns true, so the
     * view keeps receiving the rest of the gesture, including the final up.
     */
    private static boolean onTouchEvent(GestureDetectorCompat mDetector,
                                        SwipeGestureListener mListener,
                                        final View v, MotionEvent event) {
        if (mDetector.onTouchEvent(event)) {
            return true;
        }
        // Children return false from onScroll and onFling, so the last up of a drag falls through
        // to this check.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mListener.isScrolling()) {
                // if swiping end
                mListener.settle();
                return true;
            }
        }
        return true;
    }

    private static void onClick2(SwipeGestureListener listener, final View v) {
        listener.onSingleTapConfirmed(null);
    }

    /**
     * Forwards every gesture to one listener per animator.
     */
    private static class CompositeGestureListener extends SwipeGestureListener {
        /**
         * One child per animator, in the order the ids were given; each keeps its own start point,
         * direction and drag flag.
         */
        private final List<SwipeGestureListener> listeners;
        @Nullable
        private final GestureClickListener onClickListener;
        private final View view;

        CompositeGestureListener(View view, List<ViewMetrics.FractionAnimator> animations, boolean scaleXY, float contentTop,
                                 @Nullable GestureClickListener onClickListener) {
            // Passes null as its own animator. Every base method that reads the animator is
            // overridden here, so the inherited state is never used.
            super(null, scaleXY, contentTop);
            this.view = view;
            this.onClickListener = onClickListener;
            this.listeners = StreamSupport.stream(animations)
                    .map(animatorAnimationValue -> new SwipeGestureListener(animatorAnimationValue, scaleXY, contentTop))
                    .collect(Collectors.toList());

        }

        /**
         * Every child receives the same onScroll, so they start dragging together; with no
         * children this is false.
         */
        @Override
        public boolean isScrolling() {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(SwipeGestureListener::isScrolling)
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public void settle() {
            StreamSupport.stream(listeners).forEach(SwipeGestureListener::settle);
        }

        @Override
        @RequiresApi
        public boolean onContextClick(MotionEvent e) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onContextClick(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onDoubleTap(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onDoubleTapEvent(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Collecting to a list before anyMatch makes every child receive the call. anyMatch on
            // the mapped stream alone would stop at the first true and skip the rest. The other
            // boolean callbacks here follow the same pattern.
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onDown(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onFling(event1, event2, velocityX, velocityY))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            StreamSupport.stream(listeners).forEach(mSwipeGestureListener -> mSwipeGestureListener.onLongPress(e));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onScroll(e1, e2, distanceX, distanceY))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            StreamSupport.stream(listeners).forEach(mSwipeGestureListener -> mSwipeGestureListener.onShowPress(e));
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // A non-null click listener that returns true consumes the tap and leaves the
            // animators alone. A null listener or a false return lets every child toggle.
            if (Optional.ofNullable(onClickListener)
                    .map(l -> l.onClick(view))
                    .filter(b -> b) // break if first time handled
                    .isPresent()) return true;
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onSingleTapConfirmed(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return StreamSupport.stream(StreamSupport.stream(listeners)
                    .map(mSwipeGestureListener -> mSwipeGestureListener.onSingleTapUp(e))
                    .collect(Collectors.toList())).anyMatch(b -> b);
        }

    }

    /**
     * Click callback; returning true consumes the tap before the animators react.
     */
    public interface GestureClickListener {
        boolean onClick(View view);
    }

    /**
     * Drives one animator from swipe and tap gestures.
     */
    private static class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * True follows the raw vertical coordinate, false the horizontal one; startY stores
         * whichever axis is chosen.
         */
        private final boolean scaleXY;
        private final ViewMetrics.FractionAnimator animation;
        /**
         * Drag distance along that axis that maps to a full fraction change of 1.
         */
        private final float contentTop;
        private float startY;
        private boolean scrolling;
        /**
         * Direction for the current gesture, decided again at every touch-down.
         */
        private volatile boolean opening = true;

        public SwipeGestureListener(ViewMetrics.FractionAnimator animation, boolean scaleXY, float contentTop) {
            this.animation = animation;
            this.scaleXY = scaleXY;
            this.contentTop = contentTop;
        }

        public boolean isScrolling() {
            return scrolling;
        }

        /**
         * While opening, a fraction just over 0.06 makes the same call a tap would (start), and
         * less calls reverse. While closing, anything under 0.94 makes the tap's call (reverse),
         * and more calls start. Example: opening released at 0.10 calls start(); closing released
         * at 0.97 calls start().
         */
        public void settle() {
            scrolling = false;
            if (opening) {
                if (animation.getAnimatedFraction() > 0.060000002f) {
                    animation.start();
                } else {
                    animation.reverse();
                }
            } else {
                if (animation.getAnimatedFraction() < 0.94f) {
                    animation.reverse();
                } else {
                    animation.start();
                }
            }
        }

        @Override
        public boolean onDown(MotionEvent event) {
            startY = this.scaleXY ? event.getRawY() : event.getRawX();
            // Example: a fraction of 0.3 at touch-down makes this an opening gesture, and 0.8 a
            // closing one.
            opening = animation.getAnimatedFraction() < 0.5f;
            return super.onDown(event);
        }

        @Override
        public boolean onScroll(
                MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            this.scrolling = true;
            // Uses the total distance from touch-down rather than the per-event distances, so the
            // fraction follows the finger's current position. Example: with contentTop 400, a
            // 100-pixel drag gives 0.25, which is set as 0.25 when opening and 0.75 when closing.
            float scroll = this.scaleXY
                    ? (e2.getRawY() - startY) / contentTop
                    : (e2.getRawX() - startY) / contentTop;
            // The drag's direction is ignored, and anything past contentTop counts as a full
            // change.
            scroll = Math.abs(scroll);
            if (scroll > 1) scroll = 1f;
            // Closing counts down from 1. Opening counts up from 0.
            float fraction = !opening ? 1 - scroll : scroll;
            animation.setCurrentFraction(fraction);
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent _null) {
            this.scrolling = false;
            if (opening) {
                animation.start();
            } else {
                animation.reverse();
            }
            return true;
        }

    }
}
