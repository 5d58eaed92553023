package com.mirotra.icebox.uiComponent.view.fragmentView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * App grid of one main tab; the binding gives the tab id.
 */
public class MainListFragmentView extends RecyclerView {

    private int tabId;

    public MainListFragmentView(Context context) {
        super(context);
    }

    public MainListFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainListFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the main list expands, every tab's grid starts again from its first row.
     */
    public static void onExpand(Activity activity) {
        scrollToTop(activity.getWindow().getDecorView());
    }

    private static void scrollToTop(View view) {
        if (view instanceof MainListFragmentView) {
            ((MainListFragmentView) view).scrollToPosition(0);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollToTop(group.getChildAt(i));
            }
        }
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
