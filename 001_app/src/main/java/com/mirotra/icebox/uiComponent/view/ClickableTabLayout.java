/*
 * Tab strip that drives a ViewPager and treats tapping the already selected tab as a navigation
 * action. Selecting a tab records its index and moves the pager there. Reselecting a tab maps its
 * index through the shared tab-page mapper and hands the result to a tab switcher built from the
 * hosting activity. The layout must be inflated with a MainActivity context, because init casts
 * the context to it.
 */
package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.model.TabPageMapper;
import com.mirotra.icebox.uiComponent.controller.TabSwitcher;

public class ClickableTabLayout extends TabLayout {
    private Context context;
    private MainActivity activity;
    private TabPageMapper pageMapper;
    private TabSwitcher tabSwitcher;
    /**
     * Index of the last selected tab, starting at 0; reselecting a tab does not change it.
     */
    int currentPosition = 0;
    private boolean initialized = false;
    public ClickableTabLayout(Context context) {
        super(context);
        init(context);
    }

    public ClickableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClickableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The listener keeps the pager so that it can move pages itself when a tab is selected.
        setOnTabSelectedListener(new TabSelectedListener(viewPager) );
    }

    private class TabSelectedListener implements OnTabSelectedListener {
        private final ViewPager vp;
        private TabSelectedListener(ViewPager vp){
            super();
            this.vp = vp;
        }
        @Override
        public void onTabSelected(Tab tab) {
            currentPosition = tab.getPosition();
            // With no pager, selecting a tab does not move any page.
            if (vp!=null){
                vp.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
            switchToTab(tab);
        }
    }

    private void init(Context context){
        if (!initialized) {
            initialized = true;
            activity = (MainActivity) context;
            // The mapper gets the application context, while the switcher keeps the activity
            // itself.
            this.context = context.getApplicationContext();
            pageMapper = TabPageMapper.getInstance(this.context);
            tabSwitcher = new TabSwitcher(activity, this);
        }
    }

    private void switchToTab(Tab tab) {
        // The switcher receives the mapped index, not the raw tab position.
        int position = pageMapper.mapPosition(tab.getPosition());
        tabSwitcher.switchTo(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
