/*
 * RecyclerView whose top padding scrolls away with the content. It applies the same touch
 * filtering as MyRecyclerView and adds ways to read and set the scroll position. scrollOffset is
 * the scrolled distance, compared against the top padding both to filter touches and to compute
 * how much padding is still visible.
 */
package com.mirotra.icebox.view;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaddingAbleRecyclerView extends RecyclerView {

    PaddingChangeListener paddingListener;

    int scrollOffset = 0;
    private boolean hasChildViews = false;
    boolean ignoreTouch = false;
    boolean clipPaddingEnabled = true;

    public PaddingAbleRecyclerView(Context context) {
        this(context, null);
    }

    public PaddingAbleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaddingAbleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new PaddingRecyclerListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With the padding unclipped and ignoreTouch off, a touch whose y plus offset falls above
        // the padding top is returned unhandled.
        if (!ignoreTouch && !getClipToPaddingCompat() && (event.getY() + scrollOffset) < getPaddingTop()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressWarnings("deprecation")
    private boolean getClipToPaddingCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getLayoutManager() != null && getLayoutManager().getClipToPadding();
        } else {
            return getClipToPadding();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hasChildViews = true;
    }

    public int getScrolledPaddingTop(){
        // The value is clamped at zero once the scroll passes the padding; for example, padding
        // 120 with offset 150 gives 0.
        int t = getPaddingTop() - scrollOffset;
        return t <= 0 ? 0 : t;
    }

    public int getActuallyHeight(){
        return getHeight() - getScrolledPaddingTop();
    }

    public int getScrolledY(){
        return scrollOffset;
    }

    public void setYPosition(int y) {
        // The runnable is posted to the view's message queue, so the scroll happens later on the
        // UI thread, not during this call.
        post(new ScrollToYRunnable(this, y));
    }

    public void setOnPaddingTopChangedListener(PaddingChangeListener listener){
        paddingListener = listener;
    }
}
