/*
 * Hosts an editing pager of EditListFragment pages with tabs, a toolbar and a persistent search
 * view. initViews binds the views and hides the toolbar. setupAdapter must then run once to attach
 * the pager, tabs and toolbar menu, because toggleFreezeMode iterates the adapter it creates.
 * openSearch and closeSearch work as a pair: on narrow screens they slide the content below the
 * action bar, and they hide or restore the search menu item. setSearchMode separately lifts the
 * pager over the toolbar and locks swiping.
 */
package com.mirotra.icebox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import com.google.android.material.tabs.TabLayout;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirotra.icebox.R;
import com.mirotra.icebox.adapter.EditPagerAdapter;
import com.mirotra.icebox.helper.AppUtils;
import app.util2.DimensionUtil;
import com.mirotra.icebox.fragment.base.BaseFragment;
import com.mirotra.icebox.provider.FreezeSettings;
import com.mirotra.icebox.uiComponent.view.PersistentSearchView;
import com.mirotra.icebox.uiComponent.view.base.LockableViewPager;
import com.mirotra.icebox.utils.ThemeUtils;

public class EditSwipeFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    private LockableViewPager viewPager;
    private Toolbar toolbar;
    private RelativeLayout contentLayout;
    private TabLayout tabLayout;
    private PersistentSearchView searchView;
    private View rootView, headerView, tipView;
    private EditPagerAdapter pagerAdapter;
    /**
     * Guards setupAdapter so the adapter is created and the menu inflated only once.
     */
    private boolean initialized = false;
    /**
     * Pager translationY captured when search mode locks and restored when it unlocks.
     */
    private float savedTranslationY = 0;
    /**
     * Current search-mode lock state; setSearchMode acts only when a call changes it.
     */
    private boolean locked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.bj;
    }

    @Override
    protected void initViews(View mRootView) {
        rootView = mRootView;
        toolbar = (Toolbar) mRootView.findViewById(R.id.gn);
        contentLayout = (RelativeLayout) mRootView.findViewById(R.id.gm);
        tabLayout = (TabLayout) mRootView.findViewById(R.id.go);
        viewPager = (LockableViewPager) mRootView.findViewById(R.id.gr);
        searchView = (PersistentSearchView) mRootView.findViewById(R.id.gq);
        headerView = mRootView.findViewById(R.id.gp);
        tipView = mRootView.findViewById(R.id.gl);
        // Stays hidden until setupAdapter has inflated its menu and made it visible.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // 搜索
            case R.id.jj:
                openSearch(null);
                break;
            // 冰封切换
            case R.id.jk:
                toggleFreezeMode(item);
                break;
        }
        // Reports every click as handled, including ids not matched above.
        return true;
    }

    public void setupAdapter() {
        if (initialized) {
            return;
        }

        // Set before any work is done, so a repeated call returns at once.
        initialized = true;
        // 初始化 Adapter
        pagerAdapter = new EditPagerAdapter(activity, getChildFragmentManager(), searchView);
        // 关联 Viewpager 和 Adapter
        viewPager.setAdapter(pagerAdapter);
        // TabLayout 与 Viewpager 关联
        tabLayout.setupWithViewPager(viewPager);

        toolbar.setNavigationIcon(null);

        toolbar.inflateMenu(R.menu.e);
        toolbar.setOnMenuItemClickListener(this);
        // The check mark mirrors the stored freeze mode at setup; toggleFreezeMode keeps it in
        // sync afterwards.
        updateMenuItemChecked(toolbar.getMenu().findItem(R.id.jk));
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDataUpdate(int what, String[] param) {
    }

    public void openSearch(AppUtils.Callback callback) {
        if (searchView == null || toolbar == null) {
            return;
        }
        MenuItem item = toolbar.getMenu().findItem(R.id.jj);
        // hide option menu
        if (item != null) {
            item.setVisible(false);
        }

        // 如果屏幕足够小，在搜索时移动 TabLayout 和 Viewpager 标题至 actionbar 后方
        if (DimensionUtil.pxToDp(activity, activity.getScreenWidth()) < 600) {
            tipView.setVisibility(View.VISIBLE);
            int resize = ThemeUtils.getDimensionAttr(activity, android.R.attr.actionBarSize) - DimensionUtil.dpToPx(activity, 8.0F);
            contentLayout.animate().translationY(resize);
            headerView.animate().translationY(resize);
            viewPager.animate().translationY(resize);
        }

        // 获取起始位置
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);

        // 右移至搜索
        location[0] += toolbar.getWidth() * (1.f / 3);
        // The reveal origin sits one third across and halfway down the toolbar: a toolbar at (0,
        // 50) that is 900 by 168px gives (300, 134).
        location[1] += toolbar.getHeight() * .5f;

        searchView.setOrigin(location).open(callback);
    }


    public void closeSearch(final AppUtils.Callback callback) {
        if (searchView == null || toolbar == null) {
            return;
        }
        if (DimensionUtil.pxToDp(activity, activity.getScreenWidth()) < 600) {
            // The slide back starts immediately, while the tip view and the menu item wait for the
            // search view's close callback below.
            contentLayout.animate().translationY(0);
            headerView.animate().translationY(0);
            viewPager.animate().translationY(0);
        }
        searchView.close(new AppUtils.Callback() {
            @Override
            public void onClosed() {
                // 小屏幕恢复原样
                if (DimensionUtil.pxToDp(activity, activity.getScreenWidth()) < 600) {
                    tipView.setVisibility(View.GONE);
                }

                MenuItem item = toolbar.getMenu().findItem(R.id.jj);
                // show option menu
                if (item != null) {
                    item.setVisible(true);
                }

                // The caller's callback runs only after the tip view and menu item are restored.
                if (callback != null) {
                    callback.onClosed();
                }
            }
        });
    }

    public void toggleFreezeMode(MenuItem item) {
        // Flips the stored freeze mode; updateMenuItemChecked then reads it back so the check mark
        // matches.
        FreezeSettings.setFreezeMode(!FreezeSettings.isFreezeMode());
        updateMenuItemChecked(item);
        // 刷新所有可见页面
        for (EditListFragment fragment : pagerAdapter.getFragments()) {
            if (fragment.isVisible()) {
                fragment.refresh(activity, null, null);
            }
        }
    }

    private void updateMenuItemChecked(MenuItem item) {
        if (item != null) {
            item.setChecked(FreezeSettings.isFreezeMode());
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setElevation(int elevation) {
        // Skipped below Lollipop or when the activity reports no elevation support; each view is
        // null-checked because this may run before initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.supportsElevation()) {
            if (contentLayout != null) {
                contentLayout.animate().translationZ(elevation).start();
            }
            if (searchView != null) {
                searchView.animate().translationZ(elevation).start();
            }
            if (tipView != null) {
                tipView.animate().translationZ(elevation).start();
            }
        }
    }

    public void setSearchMode(boolean lock) {
        if (locked != lock) {
            locked = lock;
            if (locked) {
                // 锁定
                savedTranslationY = viewPager.getTranslationY();
                int actionbarSize = ThemeUtils.getDimensionAttr(activity, android.R.attr.actionBarSize);
                // The pager rises by one action bar height and gets its 12dp elevation as soon as
                // the animation starts.
                viewPager.animate().translationY(-actionbarSize).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ViewCompat.setElevation(viewPager, DimensionUtil.dpToPx(activity, 12.0F));
                    }
                });
                // Swiping is locked at once, without waiting for the animation.
                viewPager.setLock(true);
            } else {
                // 解锁
                viewPager.animate().translationY(savedTranslationY).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewCompat.setElevation(viewPager, DimensionUtil.dpToPx(activity, 0.0F));
                    }
                });
                viewPager.setLock(false);
            }
        }
    }
}
