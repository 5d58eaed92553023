package com.mirotra.icebox.uiComponent.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import selection.AppSelectAdapter;

import app.widget.ScrollPaddingRecyclerView;

/**
 * List of the edit screen; the scroll padding comes from {@link ScrollPaddingRecyclerView}.
 */
public class DragSelectRecyclerView extends ScrollPaddingRecyclerView {

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean dragSelectActive;
    private int initialSelection;
    private int lastSelection;
    private int minSelection;
    private int maxSelection;

    /**
     * Starts (or ends) a drag selection from the item at initialSelection: while the finger moves,
     * the items from it to the one under the finger are selected, and the ones left behind are
     * deselected again (AppSelectAdapter.selectRange).
     */
    public void setDragSelectActive(boolean active, int initialSelection) {
        dragSelectActive = active && getAdapter() instanceof AppSelectAdapter;
        if (!dragSelectActive) return;
        this.initialSelection = lastSelection = minSelection = maxSelection = initialSelection;
        ((AppSelectAdapter<?>) getAdapter()).setSelected(initialSelection, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!dragSelectActive) return super.dispatchTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = findChildViewUnder(event.getX(), event.getY());
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (position != NO_POSITION && position != lastSelection) {
                    lastSelection = position;
                    minSelection = Math.min(minSelection, position);
                    maxSelection = Math.max(maxSelection, position);
                    ((AppSelectAdapter<?>) getAdapter()).selectRange(initialSelection, lastSelection, minSelection, maxSelection);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragSelectActive = false;
                return true;
            default:
                return true;
        }
    }
}
