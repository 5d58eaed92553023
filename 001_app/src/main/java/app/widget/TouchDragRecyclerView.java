/*
 * DragSelectRecyclerView that, once setCallback is called, reports at the end of the touch whether
 * the gesture stayed a tap. The callback gets true unless the pointer moved more than 32 dp,
 * summing x and y distance, from where the first move was seen. ACTION_DOWN clears the pending
 * callback, so it must be set after the down of the gesture it should judge.
 */
package app.widget;

import app.util2.DimensionUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.mirotra.icebox.uiComponent.view.base.DragSelectRecyclerView;

public class TouchDragRecyclerView extends DragSelectRecyclerView {
    private SelectionResultListener pendingCallback = null;
    @Nullable
    private float[] startPoint = null;

    public TouchDragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports at most once per setCallback and then clears the callback.
     */
    private void finishTouch(float[] point) {
        if (pendingCallback == null) return;
        pendingCallback.onResult(startPoint != null);
        pendingCallback = null;
    }

    public void setCallback(SelectionResultListener callback) {
        this.pendingCallback = callback;
        // MAX_VALUE marks that no start is recorded yet; null later means the movement went too
        // far.
        this.startPoint = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pendingCallback = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                finishTouch(new float[]{event.getRawX(), event.getRawY()});
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The first move after setCallback fixes the start point.
                if (startPoint != null && startPoint[0] == Float.MAX_VALUE) {
                    startPoint = new float[]{event.getRawX(), event.getRawY()};
                } else if (startPoint != null &&
                        Math.abs(startPoint[0] - event.getRawX()) + Math.abs(startPoint[1] - event.getRawY()) >
                                Math.abs(DimensionUtil.dpToPx(getContext(), 32))) {
                    startPoint = null; // 点，位移超出 32 dp，就不作为点击手势
                }
                break;
            }
        }

        // Every event still reaches the drag-select handling in the parent class.
        return super.dispatchTouchEvent(event);
    }

    public interface SelectionResultListener {
        void onResult(boolean success);
    }

}
