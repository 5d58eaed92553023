/*
 * Scrolling grid of one tab that also drags the activity's pull panel. initView sizes the columns,
 * installs the layout manager and adapter, and wires the touch listener. Drag deltas accumulate in
 * a static offset shared by every instance and move the panel; on release the panel either slides
 * off screen and the activity goes back, or it snaps to 0 or to paddingTop. Padding-top state
 * changes toggle scrolling and post PaddingTopEvent. A resume re-reads the offset from the panel,
 * and ListRefreshEvent scrolls each grid to the top. The static onExpand walks the view tree to
 * reset every grid.
 */
package com.mirotra.icebox.uiComponent.view.fragmentView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.mirotra.icebox.R;
import com.mirotra.icebox.adapter.TabbedListAdapter;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.event.ListRefreshEvent;
import com.mirotra.icebox.event.PaddingTopEvent;
import app.util2.DimensionUtil;
import app.util2.ErrorReporter;
import app.widget.ScrollPaddingRecyclerView;
import com.mirotra.icebox.layoutManager.MainListLayoutManager;
import com.mirotra.icebox.provider.GridHelper;
import com.mirotra.icebox.provider.SettingsProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import rxutil.EventBus;

/**
 * App grid of one main tab, with the pull-to-close panel; the binding gives the tab id.
 */
public class MainListFragmentView extends ScrollPaddingRecyclerView {
    private View pullView;

    private MainActivity activity;
    /**
     * Starts at a value that setTabId compares against, so the first real id is forwarded to the
     * adapter unless it equals this value.
     */
    private int tabId = -233333;
    private TabbedListAdapter adapter;
    private MainListLayoutManager layoutManager;

    /**
     * Static, so every tab's grid reads and writes one panel offset.
     */
    private static volatile float outTranslationY = 0;

    private int pendingPosition = -1;

    private boolean scrollingUp;
    private int screenHeight;
    private int flingThreshold;

    private boolean translationEnabled;

    private boolean scrollable = true;
    private int paddingTop;
    private boolean shouldClose = false;
    private boolean touching = false;

    public MainListFragmentView(Context context) {
        super(context, null);
        initView(context);
    }

    public MainListFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainListFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be a MainActivity; any other context makes this cast throw.
        activity = (MainActivity) context;
        screenHeight = activity.getScreenHeight();

        flingThreshold = DimensionUtil.dpToPx(activity, 48);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.main_recycler_view_padding_top);
        // Read once at construction, so later changes to the setting or to pullDisabled do not
        // affect an existing view.
        translationEnabled = !activity.pullDisabled && SettingsProvider.isPullCloseEnabled();
        pullView = activity.getPullView();

        ValueAnimator pullAnimator = activity.getPullAnimator();
        ValueAnimator slideAnimator = activity.getSlideAnimator();

        int mlw = getResources().getDimensionPixelSize(R.dimen.main_list_max_width);
        // A zero or negative dimension falls back to the full screen width.
        int maxWidth = (mlw<=0)?
                activity.getScreenWidth(): mlw;
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.card_main_width);
        // Truncates toward zero, e.g. maxWidth 1080, itemWidth 300 and scale 1.2 give 1080/360 = 3
        // columns.
        final int columnCnt = (int)(maxWidth/(itemWidth * GridHelper.getCardScale()));
        layoutManager = new MainListLayoutManager(
                activity,
                columnCnt);
        setLayoutManager(layoutManager);

        adapter = new TabbedListAdapter(activity, this, activity.lifecycle(), columnCnt);
        adapter.bindActivity(activity);
        setAdapter(adapter);
        setTranslatedView(pullView);

        setOnTouchedYListener(new ScrollPaddingRecyclerView.TouchedYListener() {
            @Override
            public void onTouchDeltaY(float offsetY) {
                touching = true;
                // While scrolling is off or pulling is disabled, the panel stays put and any
                // pending close is cleared.
                if (!scrollable || !translationEnabled) {
                    shouldClose = false;
                    return;
                }
                scrollingUp = offsetY < 0;
                outTranslationY += offsetY;
                // Clamped at 0 so the panel never goes above its resting place.
                if (outTranslationY < 0) {
                    outTranslationY = 0;
                }

                if(pullView!=null)pullView.setTranslationY(outTranslationY);

                // For example, screenHeight 1920 and paddingTop 200 need an offset above 520. With
                // flingThreshold 144 px, a last move of 288 px or more upward cancels the close
                // even past that point.
                shouldClose = offsetY > -2 * flingThreshold && outTranslationY > screenHeight / 6 + paddingTop;

                if (outTranslationY < paddingTop) {
                    pullAnimator.cancel();
                    // Maps the offset inside the padding to play time: offset 50 of 200 gives (1 -
                    // 0.25) * 1000 = 750 ms, so offset 0 sits at the animator's end and paddingTop
                    // at its start.
                    float fp = (1f - outTranslationY / paddingTop) * 1000f;
                    pullAnimator.setDuration(1000).setCurrentPlayTime((long) fp);
                }
            }

            @Override
            public void onTouchEnded() {
                touching = false;
                // Nothing to animate without a panel, when pulling is disabled, or when the panel
                // is already at rest.
                if (pullView == null || !translationEnabled || outTranslationY <= 0) {
                    return;
                }
                if (shouldClose) {
                    shouldClose = false;
                    slideAnimator.setDuration(240).reverse();
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(240);
                    float fromY = pullView.getTranslationY();
                    animator.addUpdateListener(animation -> {
                        float factor = animation.getAnimatedFraction();
                        // Interpolates from where the finger left the panel down to screenHeight,
                        // which takes the panel off screen.
                        pullView.setTranslationY(fromY * (1 - factor) + screenHeight * factor);
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Resets the shared offset so the next open starts at rest, then
                            // notifies the activity before going back.
                            outTranslationY = 0;
                            activity.onPullClosed();
                            activity.onBackPressed();
                        }
                    });
                    animator.start();
                } else {
                    // Every subscribed grid, this one included, scrolls back to its first row.
                    EventBus.getInstance().post(ListRefreshEvent.class);

                    int targetY = 0;
                    int splitY = paddingTop / 3;
                    // splitY is a third of the padding. Moving up, the panel stays open only past
                    // two thirds; moving down, it stays open past one third. With paddingTop 180,
                    // a release at 100 snaps to 0 when moving up and to 180 when moving down.
                    if (outTranslationY > (scrollingUp ? 2 : 1) * splitY) {
                        targetY = paddingTop;
                    }
                    double factor = Math.abs(pullView.getTranslationY() - targetY) / paddingTop;

                    // Factor is the distance left as a fraction of the padding: factor 0.5 gives
                    // 192 ms and factor 1 gives 240 ms.
                    int duration = (int) (240 * (0.6 + factor * 0.4));
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(duration);
                    float fromY = pullView.getTranslationY();
                    int finalTargetY = targetY;
                    float startTranslationY = outTranslationY;
                    animator.addUpdateListener(animation -> {
                        // Once a new drag starts, frames are skipped so the finger alone moves the
                        // panel.
                        if (!touching) {
                            float p = animation.getAnimatedFraction();
                            pullView.setTranslationY(fromY * (1 - p) + finalTargetY * p);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The shared offset takes the snap target only once the animation
                            // ends, unless a newer drag has moved it meanwhile.
                            if (!touching && outTranslationY == startTranslationY) {
                                outTranslationY = finalTargetY;
                            }
                        }
                    });

                    // The pull animator is driven only inside the padding. It runs forward toward
                    // its end when snapping to 0 and in reverse when snapping to paddingTop,
                    // matching the play-time mapping used while dragging.
                    if (outTranslationY < paddingTop) {
                        if (targetY == 0) {
                            pullAnimator.setDuration(duration).start();
                        } else {
                            pullAnimator.setDuration(duration).reverse();
                        }
                    }

                    // Applied only on API 22 and above. A snap against the finger's last direction
                    // accelerates, and a snap that follows it decelerates.
                    if (Build.VERSION.SDK_INT >= 22) {
                        animator.setInterpolator(
                                ((targetY != 0 && scrollingUp)
                                        || (targetY == 0 && !scrollingUp)) ?
                                        new AccelerateInterpolator():
                                        new DecelerateInterpolator());
                    }
                    animator.start();
                }
            }
        });

        setOnPaddingTopStateChangedListener(new ScrollPaddingRecyclerView.PaddingTopStateListener() {
            @Override
            public void onPaddingTopStateChanged(int state) {
                switch (state) {
                    // States 233 and 234 behave the same; 235 turns scrolling off and posts a 1 dp
                    // offset.
                    case 233:
                    case 234:
                        EventBus.getInstance().post(new PaddingTopEvent(0));
                        scrollable = true;
                        break;
                    case 235:
                        scrollable = false;
                        EventBus.getInstance().post(new PaddingTopEvent(DimensionUtil.dpToPx(1f)));
                        break;
                }
            }
        });

        // update panel position
        activity.lifecycle()
                .filter((Predicate<ActivityEvent>) ActivityEvent.RESUME::equals)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ActivityEvent>) x -> {
                    // Re-syncs the shared offset with the panel's real position; without a panel
                    // it assumes paddingTop.
                    outTranslationY = pullView == null ? paddingTop : pullView.getTranslationY();
                }, (Consumer<Throwable>) ErrorReporter::reportError);

        EventBus.getInstance().eventsOf(ListRefreshEvent.class)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ListRefreshEvent>) x -> {
                    // Skipped for an empty grid; otherwise the scroll is reset and scrolling is
                    // turned back on.
                    if (layoutManager != null && adapter.getItemCount() > 0) {
                        layoutManager.scrollToPosition(0);
                        setScrollY(0);
                        scrollable = true;
                    }
                }, (Consumer<Throwable>) ErrorReporter::reportError);
    }

    /**
     * When the main list expands, every tab's grid starts again from its first row.
     */
    public static void onExpand(Activity activity) {
        scrollToTop(activity.getWindow().getDecorView());
    }

    private static void scrollToTop(View view) {
        // Depth-first search that stops at a grid, so the children of a grid are not searched.
        if (view instanceof MainListFragmentView) {
            ((MainListFragmentView) view).scrollToPosition(0);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollToTop(group.getChildAt(i));
            }
        }
    }

    public static float getOutTranslationY(){
        return outTranslationY;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int currentTabId){
        if(tabId!= currentTabId){
            tabId = currentTabId;
            // The adapter hears about a tab id only when it differs from the current one.
            adapter.setTabId(currentTabId);
        }
    }
}
