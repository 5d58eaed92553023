/*
 * Tells a one-shot callback, on finger up, whether a gesture stayed near the point where tracking
 * began. A caller arms tracking with setCallback while a gesture is under way. dispatchTouchEvent
 * records the start on the next move and clears it once the finger strays too far. On ACTION_UP it
 * hands the result to the callback and drops the callback. Every event still goes on to the normal
 * RecyclerView dispatch.
 */
package com.mirotra.icebox.uiComponent.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util2.DimensionUtil;

public class FireChildLongClickRecyclerView extends BaseRecyclerView {

    private float[] downPoint = null;
    private TouchUpCallback callback = null;

    public FireChildLongClickRecyclerView(Context context) {
        super(context);
    }

    public FireChildLongClickRecyclerView(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
    }

    public FireChildLongClickRecyclerView(Context context,
                                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A new gesture discards any earlier callback, so setCallback only counts when it is
            // called after the finger is down.
            case MotionEvent.ACTION_DOWN:
                this.callback = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPoint == null) {
                    break;
                } else if (downPoint[0] == Float.MAX_VALUE) {
                    // MAX_VALUE marks an unset start point: the first move records it
                    this.downPoint = new float[]{ev.getRawX(), ev.getRawY()};
                } else {
                    // Travel is the x distance plus the y distance, compared with 32 dp in pixels.
                    // From (100,100) to (130,140) is 70 px, which clears the start point when 32
                    // dp is 64 px; later moves then stop at the null check.
                    if (Math.abs(downPoint[0] - ev.getRawX()) + Math.abs(downPoint[1] - ev.getRawY()) >
                            Math.abs(DimensionUtil.dpToPx(getContext(), 32))) {
                        downPoint = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(new float[]{ev.getRawX(), ev.getRawY()});
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onTouchUp(float[] endPoint) {
        if (callback != null) {
            // Reports true only when the start point survived every move.
            callback.onResult(downPoint != null);
            callback = null;
        }
    }

    public void setCallback(TouchUpCallback callback) {
        this.callback = callback;
        downPoint = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    }

    public interface TouchUpCallback {
        void onResult(boolean bool);
    }
}
