/*
 * RecyclerView that tracks vertical finger movement and decides which touches reach the list.
 * dispatchTouchEvent sums each gesture's movement and reports every step and the gesture's end to
 * a touch listener. It cancels the list's gesture once the drag passes a threshold while the
 * scroll target is pushed down. It also ignores touches in the top padding unless padding clipping
 * or paddingTopEnabled allows them. scrollY is an externally set offset that shrinks the visible
 * top padding.
 */
package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirotra.icebox.helper.DpConverter;

public class MyRecyclerView extends RecyclerView {
    private boolean initialized = false;
    private int threshold = 32;
    private float accumulatedDy = 0;
    private float lastRawY = -1;
    private View scrollTarget;
    private TouchYListener touchYListener;
    PaddingTopListener paddingTopListener;
    int scrollY = 0;

    boolean paddingTopEnabled = false;

    /**
     * Each constructor chains to the three-argument one and then calls init again; the initialized
     * flag keeps the scroll listener from being added more than once.
     */
    public MyRecyclerView(Context context) {
        this(context, null);
        init(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (!initialized){
            initialized = true;
            // 8 dp replaces the 32 px default; at density 2 the threshold is 16 px.
            threshold = DpConverter.dpToPx(context, 8f);
            addOnScrollListener(new ScrollListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                accumulatedDy = 0;
                lastRawY = -1;
                // 记录按下事件 &重置累计滚动距离
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算滚动方向
                float rawY = event.getRawY();
                // -1 marks that the gesture has no earlier move sample, so the first move adds no
                // distance.
                if (lastRawY != -1) {
                    if (touchYListener != null){
                        touchYListener.onTouchedY(rawY-lastRawY);
                    }
                    accumulatedDy += rawY - lastRawY;
                }
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchYListener != null){
                    touchYListener.onTouchEnd();
                }
                break;
            default:
        }
        boolean consumed;
        // The sum is reset only on the next down event. Once it passes the threshold (for example,
        // 20 px of drag against 16 px with the target translated down), every later event of the
        // gesture reaches the list as a cancel.
        if (Math.abs(accumulatedDy) > threshold
                && scrollTarget!=null
                && scrollTarget.getTranslationY()>0){
            event.setAction(MotionEvent.ACTION_CANCEL);
            consumed = super.dispatchTouchEvent(event);
        } else {
            if (paddingTopEnabled ||
                    getClipToPaddingCompat() ||
                    event.getY()+scrollY >= getPaddingTop()){
                consumed = super.dispatchTouchEvent(event);
            }else{
                consumed =false;
            }
        }
        return consumed;
    }


    public void setScrollTarget(View scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    private boolean getClipToPaddingCompat() {
        // Below Lollipop the flag comes from the layout manager, and a missing layout manager
        // counts as no clipping.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? (getLayoutManager() != null && getLayoutManager().getClipToPadding())
                : getClipToPadding());
    }

    public void setOnPaddingTopStateChangedListener(PaddingTopListener listener) {
        this.paddingTopListener = listener;
    }

    @Override
    public void setScrollY(int scrollY) {
        // Only the field is stored and super is not called, so the view itself does not scroll.
        this.scrollY = scrollY;
    }

    public void setOnTouchedYListener(TouchYListener touchYListener) {
        this.touchYListener = touchYListener;
    }

    public int getScrolledPaddingTop() {
        // For example, 200 px of padding with scrollY 150 leaves 50; with scrollY 250 it clamps to
        // 0.
        int padding = getPaddingTop()-scrollY;
        return padding<=0?0:padding;
    }

    public int getActuallyHeight(){
        return getHeight()- getScrolledPaddingTop();
    }
}
