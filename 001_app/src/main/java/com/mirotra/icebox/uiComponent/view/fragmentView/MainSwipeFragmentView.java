package com.mirotra.icebox.uiComponent.view.fragmentView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import app.activity.SwipeTabActivity;
import app.config.TabNameStore;
import app.model3.AppInfoIndex;
import app.model3.AppsRefreshEvent;
import app.model3.OrderedIndex;
import app.ui.binding.MainListFragmentBinding;
import app.ui.binding.PagerTabsBinding;
import app.util2.ErrorReporter;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import rxutil.EventBus;

/**
 * Main pager: one app grid per tab under a tab strip. Swiping is locked in batch mode. A change to
 * the groups, to the managed apps or to an installed app (AppInfoIndex) redraws the strip and every
 * grid.
 */
public class MainSwipeFragmentView extends FrameLayout {

    private final PagerTabsBinding binding;
    private final TabNameStore tabNames;

    public MainSwipeFragmentView(Context context) {
        this(context, null);
    }

    public MainSwipeFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSwipeFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabNames = TabNameStore.getInstance(context);
        binding = PagerTabsBinding.inflate(LayoutInflater.from(context), this, true);
        binding.pager.setAdapter(new TabPagerAdapter());
        binding.tabLayout.setupWithViewPager(binding.pager);
        // The activity moves this view and the tab strip with its panel.
        SwipeTabActivity activity = (SwipeTabActivity) context;
        activity.setSwipeRootView(this);
        activity.setTabView(binding.tabLayout);
        Observable.merge(EventBus.getInstance().eventsOf(OrderedIndex.class),
                        EventBus.getInstance().eventsOf(AppsRefreshEvent.class),
                        EventBus.getInstance().eventsOf(AppInfoIndex.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(event -> binding.pager.getAdapter().notifyDataSetChanged(), ErrorReporter::reportError);
    }

    public int getCurrentTabId() {
        return tabNames.getTabIdAt(binding.pager.getCurrentItem());
    }

    public void setBatchMode(boolean batchMode) {
        binding.setLocked(batchMode);
    }

    /**
     * One MainListFragmentBinding page per tab; the page object is its binding.
     */
    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabNames.getTabCount();
        }

        /**
         * Every page is built again on a change, so each grid reads its tab afresh.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.getTabName(tabNames.getTabIdAt(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MainListFragmentBinding page = MainListFragmentBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
            page.setIndex(tabNames.getTabIdAt(position));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((ViewDataBinding) object).getRoot());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((ViewDataBinding) object).getRoot();
        }
    }
}
