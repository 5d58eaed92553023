/*
 * RecyclerView whose top padding scrolls away with the content. scrollOffset holds the scrolled
 * distance and is compared with the padding to tell whether a touch lands in the part of the
 * padding still on screen.
 */
package com.mirotra.icebox.view;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {

    PaddingStateListener paddingListener;

    int scrollOffset = 0;

    boolean ignoreTouch = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new RecyclerPaddingListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
            // When the padding is not clipped, a touch inside the padding band is left unhandled
            // so views behind can receive it. For example, y 40 with offset 100 and padding 200
            // gives 140, which is below 200, so it returns false. Setting ignoreTouch turns this
            // check off.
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

    public void setOnPaddingTopStateChangedListener(PaddingStateListener listener){
        paddingListener = listener;
    }

    public int getScrolledPaddingTop(){
        // With padding 200, an offset of 50 gives 150 and an offset of 250 gives 0, so the result
        // is never negative.
        int t = getPaddingTop() - scrollOffset;
        return t <= 0 ? 0 : t;
    }

    public int getActuallyHeight(){
        return getHeight() - getScrolledPaddingTop();
    }
}
