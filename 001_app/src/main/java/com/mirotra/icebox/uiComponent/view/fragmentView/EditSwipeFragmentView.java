package com.mirotra.icebox.uiComponent.view.fragmentView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.mirotra.icebox.uiComponent.view.LockableViewPager2;

import app.activity.BaseActivity;
import app.editlist.EditPagerAdapter;
import app.main.ViewMetrics;

/**
 * Pager of the edit lists under the main action bar. The pages get their modes once the data is
 * to be loaded, and swiping is locked in batch mode.
 */
public class EditSwipeFragmentView extends LockableViewPager2 {

    private final EditPagerAdapter pagerAdapter;
    @Nullable
    private ViewMetrics windowVM;

    public EditSwipeFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FragmentPagerAdapter names its fragments after the pager id.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        BaseActivity activity = (BaseActivity) context;
        pagerAdapter = new EditPagerAdapter(activity, activity.getSupportFragmentManager());
        setAdapter(pagerAdapter);
    }

    public void setTabLayout(TabLayout tabLayout) {
        tabLayout.setupWithViewPager(this);
    }

    public void setLoadData(boolean loadData) {
        if (loadData) {
            pagerAdapter.refreshAll();
        }
    }

    public void setWindowVM(@Nullable ViewMetrics windowVM) {
        this.windowVM = windowVM;
    }

    public void setBatchMode(boolean batchMode) {
        setLock(batchMode);
    }
}
