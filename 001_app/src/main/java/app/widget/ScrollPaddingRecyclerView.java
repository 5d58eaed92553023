/*
 * RecyclerView that tracks its own vertical scroll offset against its top padding and reports when
 * that padding goes from fully visible to partly or fully scrolled away. A scroll listener keeps
 * computedScrollY and isScrolling current, and dispatchTouchEvent reads both. It passes on only
 * touches below the scrolled padding unless the view is scrolling or clips to padding. It also
 * cancels a gesture once the drag passes touchSlop while translatedView is shifted down. Raw Y
 * deltas and gesture ends go to an optional TouchedYListener.
 */
package app.widget;

import app.util2.DimensionUtil;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.SdkVersion;

public class ScrollPaddingRecyclerView extends RecyclerView {
    private PaddingTopStateListener paddingTopStateListener;
    private boolean initialized = false; // 是否已经初始化
    private boolean isScrolling = false; // 是否在滚动 包括自由滚动
    private int computedScrollY = 0; // 本地的滚动 Y 坐标
    private View translatedView; // 平移后需要让触摸事件失效的 View
    private TouchedYListener touchedYListener;
    private int touchSlop = 32; // 滑动距离超过 touchSlop 后松开手指不会触发 Click 事件
    private float accumulatedDeltaY = 0;// 累积的滑动距离
    private float lastRawY = -1; // 收到的最后一次 y 值，注意是 RawY

    /**
     * This constructor delegates to the three-argument one, which already runs init; the
     * initialized flag turns this second call into a no-op.
     */
    public ScrollPaddingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public ScrollPaddingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (initialized) return;
        initialized = true;
        // Replaces the 32 px default with 8 dp in pixels before any touch is handled.
        this.touchSlop = DimensionUtil.dpToPx(context, 8);

        addOnScrollListener(new OnScrollListener() {
            // Starts at 0, which is none of 233, 234 or 235, so the first scroll always reports a
            // state.
            private int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Taken fresh from the RecyclerView on every scroll instead of summing dy, so it
                // cannot drift.
                computedScrollY = computeVerticalScrollOffset();
                if (paddingTopStateListener == null) return;
                // 233: paddingTop 全部可见, 234: 部分隐藏, 235: 全部隐藏
                int newState;
                // Example with paddingTop 200: offset 0 gives 233, 150 gives 234, 250 gives 235.
                if (computedScrollY <= 0) {
                    newState = 233;
                } else if (computedScrollY <= getPaddingTop()) {
                    newState = 234;
                } else {
                    newState = 235;
                }
                if (newState != lastScrollState) {
                    lastScrollState = newState;
                    paddingTopStateListener.onPaddingTopStateChanged(newState);
                }
            }
        });
    }

    private boolean getClipToPaddingCompat() {
        // Below Lollipop the clip setting is read from the layout manager, and a missing layout
        // manager counts as not clipping.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.LOLLIPOP)) {
            return getLayoutManager() != null && getLayoutManager().getClipToPadding();
        }
        return getClipToPadding();
    }

    /**
     * 当手指按照在屏幕上时，设置当这个屏幕上移动时，可能需要将让触摸事件失效的 View
     */
    public void setTranslatedView(View translatedView) {
        this.translatedView = translatedView;
    }

    /**
     * 如果 [是否在滚动] 或者 [不允许被隐藏] 或者 [没有滚动到 paddingTop 之下] 则允许触摸事件传递给子 View。
     * Y 轴位移较大的话，就认为是上下滚动，将事件失效
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedYListener != null) touchedYListener.onTouchEnded();
                break;
            case MotionEvent.ACTION_DOWN:
                // Reset per gesture; -1 marks that no earlier sample exists yet.
                lastRawY = -1;
                accumulatedDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                // The first move after down only records its position; raw Y keeps this view's own
                // translation out of the delta.
                if (lastRawY != -1) {
                    if (touchedYListener != null) {
                        touchedYListener.onTouchDeltaY(rawY - lastRawY);
                    }
                    accumulatedDeltaY += rawY - lastRawY;
                }
                lastRawY = rawY;
                break;
        }

        // The sum is signed, so moving down then back up cancels out. Example: with touchSlop 24
        // px, a 30 px drag while translatedView has translationY 10 turns the event into CANCEL so
        // children drop the gesture.
        if (Math.abs(accumulatedDeltaY) > touchSlop &&
                translatedView != null && translatedView.getTranslationY() > 0) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            return super.dispatchTouchEvent(event);
        }

        // Example when not scrolling and not clipping: paddingTop 200, scroll 50, touch y 120
        // gives 170, below 200, so the event is refused and false returned.
        return (isScrolling ||
                getClipToPaddingCompat() ||
                event.getY() + computedScrollY >= getPaddingTop()) &&
                super.dispatchTouchEvent(event);
    }

    /**
     * 考虑滑动后的实际高度
     */
    public int getActuallyHeight() {
        // Example: height 1000, paddingTop 200, scroll 50 gives 1000 - 150 = 850.
        return getHeight() - getScrolledPaddingTop();
    }

    public int getScrolledPaddingTop() {
        int paddingTop = getPaddingTop();
        paddingTop -= computedScrollY;
        // Clamped at 0 once the scroll passes the whole padding.
        return paddingTop <= 0 ? 0 : paddingTop;
    }

    /**
     * The next onScrolled overwrites this value.
     */
    public void setComputedScrollY(int computedScrollY) {
        this.computedScrollY = computedScrollY;
    }

    public void setOnPaddingTopStateChangedListener(PaddingTopStateListener paddingTopStateListener) {
        this.paddingTopStateListener = paddingTopStateListener;
    }

    public void setOnTouchedYListener(TouchedYListener touchedYListener) {
        this.touchedYListener = touchedYListener;
    }

    public interface TouchedYListener {
        void onTouchDeltaY(float y);

        void onTouchEnded();
    }

    public interface PaddingTopStateListener {
        void onPaddingTopStateChanged(int state);
    }
}
