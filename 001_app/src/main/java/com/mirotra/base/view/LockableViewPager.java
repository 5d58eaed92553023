/*
 * A ViewPager whose paging can be frozen: while locked it ignores touch interception, touch
 * handling and setCurrentItem calls. A page-change listener registered in init keeps currentPage
 * equal to the last selected page, and setLock uses it to snap back before freezing. The
 * constructors need an Activity context, because init reads the screen width through its window
 * manager.
 */
package com.mirotra.base.view;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
    /**
     * When true, every touch event and setCurrentItem call is ignored.
     */
    private boolean locked = false;

    private int scrollState = 0;
    private int currentPage;


    public LockableViewPager(Context context) {
        super(context);
        init(context);
    }


    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The 0.5 added before the cast rounds to the nearest pixel: 8dp at density 2.0 gives 16.5,
     * cast to 16.
     */
    private static int dpToPx(final Context context,final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int screenWidth;
    private int edgeWidth;

    private void init(final Context context){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        edgeWidth = dpToPx(context,8);

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int in) {

            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, returning false stops the pager from claiming a gesture, so touches go on
        // to its child views.
        return !locked && super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked){
            return false;
        }

        // while dragging, a touch going down only counts when it starts at a screen edge
        if (scrollState == 1 && event.getAction() == MotionEvent.ACTION_DOWN){
            float x = event.getRawX();
            // Raw coordinates are screen-based, so with a 1080px screen and a 16px edge only x
            // below 16 or above 1064 is accepted.
            return x < edgeWidth || screenWidth - x < edgeWidth;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setCurrentItem(int item) {
        if (locked){
            return;
        }
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (locked){
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }


    public void setLock(boolean lock) {
        if (lock == this.locked) return;

        if (lock){
            // This must run before the flag is set, since the overridden setCurrentItem ignores
            // calls once locked; it jumps back to the last selected page without animation,
            // undoing any partial drag.
            setCurrentItem(currentPage,false);
        }
        this.locked = lock;

    }



}
