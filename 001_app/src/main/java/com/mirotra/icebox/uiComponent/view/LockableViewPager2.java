/*
 * A ViewPager that can be frozen on its current page: while locked it ignores programmatic page
 * changes, never intercepts touches and consumes none itself, so child views still receive them.
 * An internal listener tracks the last selected page, so locking snaps back to that page without
 * animation. Construction reads the screen width and an 8 dp edge margin, which requires the
 * context to be an Activity.
 */
package com.mirotra.icebox.uiComponent.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager2 extends ViewPager {

    private boolean locked = false;
    private int screenWidth, edgeSlop;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastPage;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 8 dp at density 1.33 gives
     * 10.64 + 0.5 = 11.14, so 11.
     */
    private static int dpToPx(Context context, float dp) {

        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        // The cast throws ClassCastException for any context that is not an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager()
            .getDefaultDisplay()
            .getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        edgeSlop = dpToPx(context, 8);

        OnPageChangeListener changeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        addOnPageChangeListener(changeListener);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothTabs) {

        if (locked)
            return;

        super.setCurrentItem(item, smoothTabs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (locked)
            return false;

        // Only touches starting near the screen edges are consumed in this state
        if (scrollState == SCROLL_STATE_DRAGGING &&
            ev.getAction() == MotionEvent.ACTION_DOWN) {

            float x = ev.getRawX();

            // E.g. with a 1080 px wide screen and a 22 px slop, only a raw x below 22 or above
            // 1058 is consumed.
            return x < edgeSlop || x > screenWidth - edgeSlop;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {

        if (locked)
            return;

        super.setCurrentItem(item);
    }


    public void setLock(boolean isLock) {

        if (isLock == locked)
            return;

        // Runs before locked is set, because once locked the setCurrentItem override returns early
        // and the snap back would be skipped.
        if (isLock) {
            setCurrentItem(lastPage, false);
        }

        locked = isLock;
    }

    public LockableViewPager2(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context);
    }
}
