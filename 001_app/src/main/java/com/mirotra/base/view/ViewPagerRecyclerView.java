/*
 * Horizontal RecyclerView used as a pager: its LinearLayoutManager scrolls only sideways and only
 * while unlocked, and a LinearSnapHelper settles each scroll on an item. A TabLayout can be linked
 * so that selecting or reselecting a tab jumps to the page at the tab's position. setPagerBinder
 * installs a PageAdapter whose holders inflate a data binding layout, taking the view type as the
 * layout resource id. The view width is read in a runnable posted from the constructor, so it is
 * taken after construction rather than before any size is known.
 */
package com.mirotra.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerRecyclerView extends RecyclerView {
    private final List<PageListener> pageListeners = new ArrayList<>();
    private LinearLayoutManager pagerLayoutManager;
    private PageAdapter pageAdapter;
    private LayoutInflater layoutInflater;
    private TabLayout tabLayout;
    /**
     * Read by canScrollHorizontally; while true, touch scrolling is refused.
     */
    private boolean scrollLocked;
    private SnapHelper snapHelper;

    private int pageIndex = 0;
    /**
     * Width in pixels from captureWidth; 0 until the posted runnable has run.
     */
    private int viewWidth;


    public ViewPagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.layoutInflater = LayoutInflater.from(context);
        // Anonymous subclass so the lock is checked each time RecyclerView asks whether it may
        // scroll.
        this.pagerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return !scrollLocked;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        setLayoutManager(this.pagerLayoutManager);

        post(this::captureWidth);

        // LinearSnapHelper stops a fling on the item nearest the center.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    private void updateTabs() {
        this.tabLayout.removeAllTabs();
        throw new NullPointerException();
    }

    private void captureWidth() {
        viewWidth = this.getWidth();
    }

    public void addPageListener(PageListener pageListener) {
        pageListeners.add(pageListener);
    }

    public PageAdapter getPageAdapter() {
        return pageAdapter;
    }

    public void setLock(boolean lock) {
        this.scrollLocked = lock;
    }

    public void setPagerBinder(PagerBinder pagerBinder) {
        // Each call installs a new PageAdapter and replaces any earlier one.
        this.setAdapter(this.pageAdapter = new PageAdapter());
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting scrolls again, so tapping the current tab after dragging away
                // returns to its page.
                int pageIndex = tab.getPosition();
                pagerLayoutManager.scrollToPosition(pageIndex);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pageIndex = tab.getPosition();
                // scrollToPosition jumps straight to the page without an animated scroll.
                pagerLayoutManager.scrollToPosition(pageIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        addPageListener(new PageListener(){

        });
        this.updateTabs();
    }

    public interface PagerBinder {
    }

    public interface PageListener {

    }

    /**
     * Keeps the binding, whose root view is the item view.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;
        PageViewHolder(ViewDataBinding b) {
            super(b.getRoot());
            this.binding = b;
        }
    }

    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is used as the layout resource id, so getItemViewType must return a
            // layout id.
            ViewDataBinding dataBinding = DataBindingUtil.inflate(layoutInflater, viewType,  parent, false);
            return new PageViewHolder(dataBinding);
        }

        // no pager binder is ever kept, so the page queries below fail
        @Override
        public int getItemViewType(int position) {
            throw new NullPointerException();
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            throw new NullPointerException();
        }

        @Override
        public int getItemCount() {
            throw new NullPointerException();
        }
    }
}
