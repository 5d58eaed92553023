/*
 * Builds the main tabbed pager screen and hands its root and tab views to the host activity.
 * initViews wires the views, applies the top-area setting, prepares an elevation receiver and an
 * insets listener, and then creates the pager adapter. The receiver is registered in onResume and
 * removed in onPause, so sendElevation broadcasts reach it only while the fragment is resumed.
 * onDataUpdate refreshes the tabs when the repository's data stamp changes. It also fades the hint
 * text in or out depending on whether ModelManager is ready.
 */
package com.mirotra.icebox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.adapter.TabPagerAdapter;
import app.util2.DimensionUtil;
import com.mirotra.icebox.helper.LayoutUtils;
import com.mirotra.icebox.fragment.base.BaseFragment;
import com.mirotra.icebox.model.ModelManager;
import com.mirotra.icebox.provider.FreezeSettings;
import com.mirotra.icebox.provider.ThemeColors;
import com.mirotra.icebox.uiComponent.view.MainSwipeRelativeLayout;
import com.mirotra.icebox.uiComponent.view.base.LockableViewPager;
import com.mirotra.icebox.uiComponent.view.theme.BackgroundRelativeLayout;
import com.mirotra.icebox.uiComponent.view.theme.ClickableTabLayout;
import com.mirotra.icebox.utils.ArrayUtils;

public class MainSwipeFragment extends BaseFragment {
    private TextView hintText;
    private TabPagerAdapter tabPagerAdapter;
    private BackgroundRelativeLayout statusBarView;
    private LockableViewPager viewPager;
    private ClickableTabLayout tabLayout;
    private RelativeLayout topLayout;
    private BroadcastReceiver elevationReceiver;
    private ModelManager.ModelRepository dataRepository;
    /**
     * Repository stamp last applied to the tabs; it stays 0 until the first differing stamp
     * arrives.
     */
    private long lastDataStamp = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.bl;
    }

    @Override
    protected void initViews(final View mRootView) {
        dataRepository = ModelManager.ModelRepository.getInstance(activity);
        hintText = (TextView) mRootView.findViewById(R.id.gy);
        viewPager = (LockableViewPager) mRootView.findViewById(R.id.gx);
        tabLayout = (ClickableTabLayout) mRootView.findViewById(R.id.gw);
        topLayout = (RelativeLayout) mRootView.findViewById(R.id.gv);
        statusBarView = (BackgroundRelativeLayout) mRootView.findViewById(R.id.gu);
        // 通知 MainActivity
        activity.setSwipeRootView(mRootView);
        activity.setTabView(tabLayout);
        ((MainSwipeRelativeLayout) mRootView).setStatusBarView(statusBarView);

        // 根据设定决定是否隐藏上方区域
        boolean showTopLayout = FreezeSettings.isShowTopLayout();
        topLayout.setVisibility(showTopLayout ? View.VISIBLE : View.GONE);

        // 用于接收 Tab 阴影过度动画的 BroadcastReceiver
        elevationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 如果不支持，或 TabBar 有透明度时，不执行动画
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || intent == null
                        || Color.alpha(ThemeColors.getPrimaryColor()) < 0xff / 5) {
                    // Skipped below Lollipop, for a null intent, or when the primary colour's
                    // alpha is under 0xff / 5, which integer division makes 51; an alpha of 40
                    // skips the animation.
                    return;
                }
                // The extra carries dp and is converted to pixels; a missing extra means 0, which
                // animates the shadow away.
                int elevation = DimensionUtil.dpToPx(activity, intent.getIntExtra(
                        "MainSwipeFragment:TAB_ELEVATION_CHANGE", 0));

                // 阴影过度动画
                topLayout.animate().translationZ(elevation);

                statusBarView.animate().translationZ(elevation);
            }
        };

        // 处理顶部及底部过渡区域
        LayoutUtils.addInsetsListener(getContext(), new LayoutUtils.OnInsetsChangedListener() {
            private boolean baseSaved;
            private int baseLeft, baseRight;

            @Override
            public void onInsetsChanged(int[] insets) {
                // insets[0] and insets[2] widen the original left and right margins. The top and
                // bottom margins are left as they are.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        mRootView.getLayoutParams();
                // Base margins are captured on the first call only, so repeated inset events don't
                // add up: a base left margin of 16 with insets[0] of 24 gives 40 every time.
                if (!baseSaved) {
                    baseLeft = params.leftMargin;
                    baseRight = params.rightMargin;
                    baseSaved = true;
                }
                params.setMargins(baseLeft + insets[0], params.topMargin,
                        baseRight + insets[2], params.bottomMargin);
                mRootView.requestLayout();
            }
        });
        // Runs last, after the root and tab views have been handed to the activity.
        setupViewPager();
    }

    @Override
    public void onResume() {
        // Registration follows super.onResume and is undone in onPause, so the receiver only runs
        // between the two.
        super.onResume();

        // 注册过渡动画接收器
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(elevationReceiver,
                new IntentFilter("MainSwipeFragment:TAB_ELEVATION_CHANGE"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // 取消注册
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(elevationReceiver);
    }

    @Override
    protected void onDataUpdate(int what, String[] param) {
        // Nothing happens for an empty param array, or before setupViewPager has created the
        // adapter.
        if (!ArrayUtils.isNotEmpty(param) || tabPagerAdapter == null) {
            return;
        }

        // 如果数据有更新，刷新 Tab 的显示
        if (lastDataStamp != dataRepository.getDataStamp()) {
            // Tabs are rebuilt only when the stamp moves; an equal stamp skips
            // notifyDataSetChanged.
            lastDataStamp = dataRepository.getDataStamp();
            tabPagerAdapter.notifyDataSetChanged();
            if (viewPager != null) {
            }
        }

        // The hint is re-evaluated on every accepted update, whether or not the stamp changed.
        refreshHint();

    }

    private void setupViewPager() {
        // 初始化 Adapter，用于更新 ViewPager 内容
        tabPagerAdapter = new TabPagerAdapter(activity, getChildFragmentManager());
        // The adapter is bound to the pager before it is set as the pager's adapter.
        tabPagerAdapter.bindViewPager(viewPager);

        // 关联 Viewpager 和 Adapter
        viewPager.setAdapter(tabPagerAdapter);
        // TabLayout 与 Viewpager 关联
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag or a settle dismisses the keyboard; the idle state is ignored.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // 滑动时收起键盘
                        KeyboardUtils.dismissKeyboard(activity);
                        break;
                }
            }
        });
    }


    private void refreshHint() {
        // 判定条件
        ModelManager modelManager = ModelManager.getInstance(activity);

        boolean visible = false;
        if (modelManager != null) {
            visible = modelManager.isReady();
        }
        // Returns only when alpha is already at its target. A fade stopped partway, e.g. at 0.5,
        // passes this check and the animation restarts toward the target.
        if ((hintText.getAlpha() == 1 && visible) || (hintText.getAlpha() == 0 && !visible)) {
            // 刷新条件未变化
            return;
        }

        // Made visible first so a fade-in from GONE can be seen; the end listener hides the view
        // again after a fade-out.
        hintText.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = hintText.animate();
        final boolean finalVisible = visible;
        animator
                .alpha(visible ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hintText.setVisibility(finalVisible ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 发送状态栏阴影动画 Intent
     * @param context 上下文
     * @param elevation 阴影值
     */
    public static void sendElevation(Context context, int elevation) {
        // Below Lollipop nothing is sent, matching the receiver's own version check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // The same string is both the action the receiver filters on and the extra key it reads;
        // the value is in dp.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("MainSwipeFragment:TAB_ELEVATION_CHANGE")
                        .putExtra("MainSwipeFragment:TAB_ELEVATION_CHANGE", elevation));
    }

    public void setSwipeLocked(boolean locked) {
        if (locked) {
            viewPager.setLock(true);
            // INVISIBLE keeps the tabs' space, so the layout doesn't shift while swiping is
            // locked.
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setLock(false);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }
}
