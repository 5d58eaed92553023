/*
 * A RecyclerView whose top padding can act as a see-through header: while padding is not clipped,
 * touches above the padding edge are rejected so views beneath can receive them. mScrolledY shifts
 * that edge, and getScrolledPaddingTop and getActuallyHeight report how much padding and content
 * height remain visible. A scroll listener is attached at construction, and setYPosition defers
 * its work to the view's message queue.
 */
package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaddingAbleRecyclerView extends RecyclerView {

    OnPaddingTopChangedListener mOnPaddingTopChangedListener;
    /**
     * Offset that is added to touch Y in dispatchTouchEvent and subtracted from paddingTop in
     * getScrolledPaddingTop.
     */
    int mScrolledY = 0;
    /**
     * When true, dispatchTouchEvent hands every event to RecyclerView, whatever the padding.
     */
    boolean mIgnorePadding = false;
    private boolean viewAdded = false;
    boolean mTrackScroll = true;

    public PaddingAbleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other constructors chain into this one, so every instance registers the listener
        // exactly once.
        addOnScrollListener(new PaddingScrollListener(this));
    }

    public PaddingAbleRecyclerView(Context context) {
        this(context, null);
    }

    public PaddingAbleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Touches landing in the visible, unclipped top padding are not handled by this view
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIgnorePadding) {
            if (!getClipToPaddingCompat()) {
                // Example: paddingTop 200, mScrolledY 50, touch at y 120 gives 170 < 200, so the
                // event is rejected.
                if (event.getY() + mScrolledY < getPaddingTop()) return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }
    private boolean getClipToPaddingCompat(){
        // Below API 21 the clip flag comes from the layout manager; a null layout manager counts
        // as not clipping.
        return Build.VERSION.SDK_INT < 21 ? getLayoutManager() != null && getLayoutManager().getClipToPadding() : getClipToPadding();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        viewAdded = true;
    }

    public int getScrolledPaddingTop() {
        int paddingTop = getPaddingTop() - mScrolledY;
        // Clamped at zero, e.g. padding 200 scrolled by 260 gives 0 rather than -60.
        return paddingTop <= 0 ? 0 : paddingTop;
    }
    public int getActuallyHeight(){
        // Example: a 1000-tall view with padding 200 scrolled by 50 gives 1000 - 150 = 850.
        return getHeight()-getScrolledPaddingTop();
    }
    public int getScrolledY(){
        return mScrolledY;
    }

    public void setYPosition(int position) {
        // Posted rather than run at once, so the position is applied on a later pass of the UI
        // thread's queue.
        post(new ScrollPositionRunnable(this, position));
    }

    public void setOnPaddingTopChangedListener(OnPaddingTopChangedListener onPaddingTopChangedListener) {
        mOnPaddingTopChangedListener = onPaddingTopChangedListener;
    }

}
