/*
 * Builds the main tabbed pager, where a ViewPager is fed by MainPagerAdapter and a
 * ClickableTabLayout is bound to it, plus a welcome text that fades in when the app list is empty.
 * refreshData compares the data store's version with the last one seen and rebuilds pages and tabs
 * only when it has changed, then updates the welcome text. While the fragment is resumed, a local
 * broadcast receiver listens for tab elevation changes, which the static broadcastTabElevation
 * sends from any Context.
 */
package com.mirotra.icebox.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.adapter.MainPagerAdapter;
import com.mirotra.icebox.fragment.base.BaseFragment;
import com.mirotra.icebox.model.data.AppDataStore;
import com.mirotra.icebox.model.data.AppList;
import com.mirotra.icebox.model.data.AppSettings;
import com.mirotra.icebox.uiComponent.view.ClickableTabLayout;

public class MainSwipeViewFragment extends BaseFragment{

    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ClickableTabLayout tabLayout;
    RelativeLayout tabWrapper;
    TextView welcomeTextView;
    /**
     * Starts at 0, so the first refreshData rebuilds the pages unless the store's version is also
     * 0.
     */
    private long lastVersion = 0L;
    private AppDataStore dataStore;

    private BroadcastReceiver tabElevationReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_swipe;
    }

    @Override
    protected void initViews(final View view) {
        dataStore = AppDataStore.getInstance(activity);
        welcomeTextView = (TextView) view.findViewById(R.id.main_recycler_view_footer_background_welcome_text_view);
        viewPager = (ViewPager) view.findViewById(R.id.main_recycler_view_pager);
        tabLayout = (ClickableTabLayout) view.findViewById(R.id.main_recycler_view_tab);
        tabWrapper = (RelativeLayout) view.findViewById(R.id.main_recycler_view_tab_wrapper);

        activity.setSwipeRootView(view);

        pagerAdapter = new MainPagerAdapter(activity,getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new SwipePageChangeListener(this));

        // Called only after pagerAdapter exists, because refreshData does nothing while it is
        // null.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean tabVisibility = AppSettings.getInstance().isTabVisible();
        tabLayout.setVisibility(tabVisibility?View.VISIBLE:View.GONE);

        // A new receiver is made on each resume, and onPause unregisters that same instance, so
        // the two calls must stay paired.
        tabElevationReceiver = new TabElevationReceiver(this);

        // The action string must match the one sent by broadcastTabElevation.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(tabElevationReceiver,new IntentFilter("MainSwipeViewFragment:TAB_ELEVATION_CHANGE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(tabElevationReceiver);
    }

    @Override
    protected void refreshData() {
        if (pagerAdapter != null){
            // For example, if lastVersion is 3 and the store reports 4, the method records 4,
            // notifies the adapter and rebinds the tabs; a later call that still sees 4 skips the
            // rebuild.
            if (lastVersion != dataStore.getVersion()){
                lastVersion = dataStore.getVersion();
                pagerAdapter.notifyDataSetChanged();
                // Tabs are bound again so they match the changed set of pages.
                tabLayout.setupWithViewPager(viewPager);
            }
            // Runs on every call, even when the version has not changed.
            updateWelcomeText();
        }
    }

    private void updateWelcomeText() {
        // 动画
        final App app = App.getInstance();
        final AppList list = app.getAppList();
        // True only when the list is loaded and empty; a null list counts as not empty, so the
        // text fades out.
        boolean nextState = list != null && list.getApps().isEmpty();
        // 如果动画已经播放或者正在队列之中，则什么也不做
        if ((welcomeTextView.getAlpha() == 1.0f && nextState) || (welcomeTextView.getAlpha() == 0.0f && !nextState)){
            return;
        }
        // The view is made visible before animating so a fade-in from alpha 0 can be seen, and
        // WelcomeAnimatorListener receives the target state.
        welcomeTextView.setVisibility(View.VISIBLE);
        welcomeTextView.animate().alpha(nextState? 1.0f: 0.0f).setListener(new WelcomeAnimatorListener(this, nextState));
    }


    public static void broadcastTabElevation(Context appContext, int elevation) {
        // Below Lollipop nothing is sent, so the receiver never fires on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The extra's key is the same string as the action.
            LocalBroadcastManager.getInstance(appContext.getApplicationContext())
                    .sendBroadcast(new Intent("MainSwipeViewFragment:TAB_ELEVATION_CHANGE")
                    .putExtra("MainSwipeViewFragment:TAB_ELEVATION_CHANGE", elevation));
        }
    }
}
