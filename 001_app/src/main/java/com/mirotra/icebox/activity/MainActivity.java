/*
 * Hosts the main screen, which switches between a normal list mode and an edit mode whose list
 * lives in a second fragment, with a FAB that either opens a freeze overlay or leaves edit mode.
 * onCreate wires the views, schedules the entrance and startup tasks and builds reusable show
 * animators, which onResume plays to bring in the footer, the dimmed background and the button
 * group. The editing and selectionMode flags decide what the back key, search and FAB do, and each
 * edit-mode change is pushed to registered ModeChangeListeners as 2 for editing or 1 otherwise.
 * The animating flag gates all touch input in dispatchTouchEvent, and on API 21+ a long press or
 * drag lifts the FAB.
 */
package com.mirotra.icebox.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.base.BaseUiActivity;
import com.mirotra.icebox.fragment.EditSwipeFragment;
import com.mirotra.icebox.fragment.FreezeListHolder;
import com.mirotra.icebox.fragment.MainSwipeFragment;
import com.mirotra.icebox.helper.AnimationHelper;
import com.mirotra.icebox.helper.DisplayHelper;
import com.mirotra.icebox.model.PackageInfo;
import com.mirotra.icebox.model.pref.AppPreferences;
import com.mirotra.icebox.service.FreezeAfterScreenOffService;
import com.mirotra.icebox.uiComponent.preference.CheckUpdatePreference;
import com.mirotra.icebox.uiComponent.view.FreezeLayerView;
import com.mirotra.icebox.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseUiActivity {
    /**
     * Public so other classes can reach it; showProgress and hideProgress fade it by alpha and
     * skip the fade when it is already VISIBLE or GONE.
     */
    public ProgressBar progressBar;
    RelativeLayout footerContainer;
    EditSwipeFragment editFragment;//编辑Fragment
    /**
     * Grows through addPackage, one entry per call in call order.
     */
    List<PackageInfo> packageInfos = new LinkedList<>();

    private FrameLayout container;
    private MainSwipeFragment mainFragment;//主Fragment

    private ImageButton leftButton;
    private ImageButton rightButton;// 设置按钮
    private ImageButton fabButton;// Fab
    private RelativeLayout buttonGroup;

    private View containerBackground;
    private View swipeRootView = null;
    private FreezeLayerView freezeLayer;

    /**
     * Two-element {x, y} point in pixels, computed once in initViews and used as the center of
     * both edit-mode reveal animations.
     */
    private int[] fabLocation;// Fab位置

    /**
     * setEditing notifies these in registration order; the list allows duplicates, and a duplicate
     * is called once per entry.
     */
    private List<ModeChangeListener> listeners = new ArrayList<>();

    /**
     * Counts DOWN and MOVE events of the current gesture; the FAB lifts when the count reaches
     * exactly 8, and UP or CANCEL resets it.
     */
    private int touchCount = 0;// 触摸计数
    private boolean selectionMode = false;// 选择列表中的项目

    boolean animating = true;// 为 false 时屏蔽所有触摸
    private ObjectAnimator footerShowAnimator, backgroundShowAnimator, groupShowAnimator;
    private ObjectAnimator footerHideAnimator, backgroundHideAnimator, groupHideAnimator;

    private boolean editing = false;// 编辑模式
    /**
     * Starts true and is flipped by onResume and onPause; isActivityResumed exposes it.
     */
    private boolean resumed = true;// onResume present
    boolean pendingPurchase = false;
    private boolean freezeOnScreenOff = false;

    boolean backPressing = false;// 返回键被按

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From here on dispatchTouchEvent consumes every touch until animating is set true again.
        animating = false;
        initViews();
        setupEntrance();
        createAnimators();
        checkExpiredVersion();
        checkFirstLaunch();
        // MainStartTask is deferred by 240 ms rather than run inside onCreate.
        postDelayed(new MainStartTask(this),240);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each return to the foreground reloads packages and hides any leftover progress
        // indicator.
        loadPackages();
        hideProgress(null);
        AnimatorSet animatorSet = new AnimatorSet();
        // While the footer is scaled to zero, footer and background appear together after 300 ms
        // and, outside edit mode, the button group follows at 480 ms; otherwise only the
        // background, which onPause clears to alpha 0, fades back in.
        if (footerContainer.getScaleY() == 0) {
            animatorSet.play(footerShowAnimator).with(backgroundShowAnimator).after(300);
            if (!isEditing()) {
                animatorSet.play(groupShowAnimator).after(480);
            }
        } else {
            animatorSet.play(backgroundShowAnimator).after(300);
        }
        animatorSet.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        AnimatorSet animatorSet = new AnimatorSet();
        containerBackground.setAlpha(0f);
        animatorSet.start();
        // One-shot: the service starts only if setFreezeOnScreenOff(true) was called since the
        // last pause, and the flag is then cleared so the next pause does not start it again.
        if (freezeOnScreenOff) startService(new Intent(activityContext, FreezeAfterScreenOffService.class));
        freezeOnScreenOff = false;
    }

    @Override
    public void onBackPressed() {
        // Re-entry guard: while backPressing is true, further presses return at once; the
        // selection branch without an edit fragment and the edit branch clear it themselves.
        if (!backPressing) {
            backPressing = true;
        } else return;

        // The back key is resolved from the innermost mode outward: selection first, then edit
        // mode, then leaving the screen.
        if (isSelectionMode()) {
            if (editFragment == null) {
                setSelectionMode(false);
                backPressing = false;
            } else
            editFragment.exitSelection(new SelectionExitCallback(this));
        } else if (isEditing()) {
            exitEditMode();
            backPressing = false;
        } else {
            buttonGroup.animate().scaleX(0).start();
            postDelayed(new BackPressTask(this),200);
            containerBackground.animate().alpha(0).setDuration(400).setListener(new BackPressAnimatorListener(this)).start();
        }
    }

    @Override
    public boolean onSearchRequested() {
        boolean pressed = super.onSearchRequested();
        // Acts only when the framework did not handle search and edit mode is on: it leaves
        // selection mode if active, otherwise opens the edit fragment's search; the framework's
        // result is returned unchanged.
        if (pressed == false && isEditing()) {
            if (isSelectionMode()) {
                editFragment.exitSelection(null);
            } else {
                editFragment.requestSearch(null);
            }
        }
        return pressed;
    }

    // 按住或滑动一段时间后抬起 Fab, 松手时放下
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When animating is false the event is consumed and no view receives it.
        if (animating) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touchCount++;
                    // Because the test is equality, the lift fires once per gesture; for example
                    // DOWN plus seven MOVE events reach 8, and later moves keep counting without
                    // lifting again.
                    if (touchCount == 8) {
                        raiseFab();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchCount = 0;
                    lowerFab();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    private void initViews() {

        container = (FrameLayout) findViewById(R.id.main_container);
        leftButton = (ImageButton) findViewById(R.id.main_btn_left);
        rightButton = (ImageButton) findViewById(R.id.main_btn_right);
        fabButton = (ImageButton) findViewById(R.id.main_btn_fab);
        progressBar = (ProgressBar) findViewById(R.id.main_btn_fab_progress);
        containerBackground = findViewById(R.id.main_container_background);
        footerContainer = (RelativeLayout) findViewById(R.id.main_footer_container);
        applyLayerWorkaround(footerContainer);
        buttonGroup = (RelativeLayout) findViewById(R.id.main_btn_group);
        freezeLayer = (FreezeLayerView) findViewById(R.id.freeze_layer_activity_main);
        mainFragment = (MainSwipeFragment) getSupportFragmentManager().findFragmentById(R.id.main_main_list_container_fragment);
        editFragment = (EditSwipeFragment) getSupportFragmentManager().findFragmentById(R.id.main_edit_list_container_fragment);
        // The FAB center is the horizontal middle of the screen, 42 dp above the bottom edge; if
        // dpToPx gives 126 px on a 1080x1920 screen, the point is {540, 1794}.
        fabLocation = new int[]{getScreenWidth() / 2, getScreenHeight() - DisplayHelper.dpToPx(activityContext, 42f)};
        // SRC_IN tints the indeterminate spinner white while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }//编辑模式滑动部件 ID 为 main_edit_list_container_fragment

    // 仅在 Android 6.0 初始版本上改用软件层绘制
    private void applyLayerWorkaround(View v) {
        // String.matches must match the whole release string, so 6.0 matches neither pattern and
        // gets a software layer, while 6.0.1 keeps the default; the dots in the patterns match any
        // character.
        if ((Build.VERSION.SDK_INT == 23) && (!Build.VERSION.RELEASE.matches("6.0.[1-9]") &&
                !Build.VERSION.RELEASE.matches("6.[1-9]"))) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void setupEntrance() {
        post(new MainEntranceTask(this));
    }

    private void createAnimators() {
        // The show animators are built once and reused by every onResume; footer and group use the
        // default ObjectAnimator duration, and background fades take 400 ms.
        footerShowAnimator = ObjectAnimator.ofPropertyValuesHolder(footerContainer,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        backgroundShowAnimator = ObjectAnimator.ofFloat(containerBackground, "alpha", 0f, 1f)
                .setDuration(400);
        groupShowAnimator = ObjectAnimator.ofFloat(buttonGroup, "scaleX", 0f, 1f);
        footerHideAnimator = ObjectAnimator.ofPropertyValuesHolder(footerContainer,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
        backgroundHideAnimator = ObjectAnimator.ofFloat(containerBackground, "alpha", 1f, 0f)
                .setDuration(400);
        groupHideAnimator = ObjectAnimator.ofFloat(buttonGroup, "scaleX", 1f, 0f);
    }

    private void loadPackages() {
        post(new LoadPackagesTask(this));
    }

    public void addPackage(PackageInfo packageInfo) {
        packageInfos.add(packageInfo);
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    // alpha 版本在构建 30 天后过期
    private void checkExpiredVersion() {
        if ("1.1.6".contains("alpha")) {
            long now = new Date().getTime();
            if (now - 1457715195438L > 2592000000L) {
                CheckUpdatePreference.checkUpdate(activityContext);
                finish();
            }
        }
    }

    private void checkFirstLaunch() {
        // first_launch defaults to false, so the splash guide keeps opening until
        // SplashScreenActivity.finishFirstLaunch stores true.
        boolean firstLaunch = AppPreferences.getPrefs().getBoolean("first_launch", false);
        if (!firstLaunch) {
            startActivity(new Intent(activityContext, SplashScreenActivity.class));
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        // Listeners receive 2 for editing and 1 for normal mode; a listener must not add or remove
        // listeners inside onModeChanged, because the for-each over the ArrayList would then throw
        // ConcurrentModificationException.
        for (ModeChangeListener listener : listeners) {
            listener.onModeChanged((editing) ? 2 : 1);
        }
    }

    private void lowerFab() {
        // translationZ exists only from API 21, so on older versions nothing moves; in edit mode
        // the edit fragment's tab layout, when present, drops together with the FAB.
        if (Build.VERSION.SDK_INT >= 21) {
            fabButton.animate().translationZ(0).start();
            if (isEditing()) {
                RelativeLayout groupTabLayout = editFragment.getTabLayout();
                if (groupTabLayout != null)
                    groupTabLayout.animate().translationZ(0).start();
            }
        }
    }

    private void raiseFab() {
        if (Build.VERSION.SDK_INT >= 21) {
            // A 16 px Z lift, mirrored by lowerFab, which returns both views to 0.
            fabButton.animate().translationZ(16f).start();
            if (isEditing()) {
                RelativeLayout groupTabLayout = editFragment.getTabLayout();
                if (groupTabLayout != null)
                    groupTabLayout.animate().translationZ(16f).start();
            }
        }
    }

    private void showFreezeLayer() {
        // The swipe root view stays null until setSwipeRootView runs; without a snapshot bitmap
        // the overlay is skipped and the back-press path runs instead.
        Bitmap backgroundBitmap = BitmapUtils.fromView(getSwipeRootView());
        if (backgroundBitmap == null) {
            onBackPressed();
        } else {
            // The overlay gets the list held by FreezeListHolder, the snapshot as its background,
            // and the main container.
            freezeLayer.show(FreezeListHolder.getList(), backgroundBitmap, container);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            // Skipped when the bar is already VISIBLE, so repeated calls do not restart the fade;
            // ShowProgressListener receives the animation events.
            progressBar.animate().alpha(1).setListener(new ShowProgressListener(this)).start();
        }
    }

    public void hideProgress(final HideProgressCallback callback) {
        if (progressBar.getVisibility() != View.GONE) {
            // Skipped when the bar is already GONE; the callback, which onResume passes as null,
            // is handed to HideProgressListener with the activity.
            progressBar.animate().alpha(0).setListener(new HideProgressListener(this, callback)).start();
        }
    }

    private void exitEditMode() {
        // The guard makes a call while not editing do nothing; listeners learn of the switch
        // before the reveal starts, the button group is restored, and the FAB gets its snowflake
        // icon back.
        if (isEditing()) {
            setEditing(false);
            buttonGroup.animate().scaleX(1f).start();
            fabButton.setImageResource(R.drawable.ic_snowflake_white_40dp);

            // The reveal is centered on fabLocation, and ExitEditModeListener is given this
            // activity for the animation's callbacks.
            AnimationHelper.reveal(activityContext, editFragment.getContentView(), getFabLocation(), false, new ExitEditModeListener(this));
        }
    }

    private void enterEditMode() {
        // Mirror of exitEditMode: only when not editing, it marks edit mode, collapses the button
        // group, shows the done icon and runs the reveal on the swipe root view from the FAB
        // point.
        if (!isEditing()) {
            setEditing(true);
            buttonGroup.animate().scaleX(0f).start();
            fabButton.setImageResource(R.drawable.ic_done_white_32dp);
            AnimationHelper.reveal(activityContext, getSwipeRootView(), getFabLocation(), false, new EnterEditModeListener(this));
        }
    }

    final void finishEntrance() {
        post(new FinishEntranceTask(this));
    }

    public View getSwipeRootView() {
        return swipeRootView;
    }

    public void setSwipeRootView(View v) {
        swipeRootView = v;
    }

    public void setFreezeOnScreenOff(boolean mode) {
        freezeOnScreenOff = mode;
    }

    public void addListener(ModeChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ModeChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public int[] getFabLocation() {
        return fabLocation;
    }

    public void onViewClick(View v) {
        // Click dispatcher keyed by view id; ids other than these four are ignored, and a tap on
        // the background acts like the back key.
        switch (v.getId()) {
            case R.id.main_container_background:
                onBackPressed();
                break;
            case R.id.main_btn_left:
                onLeftButtonClick();
                break;
            case R.id.main_btn_right:
                openSettings();
                break;
            case R.id.main_btn_fab:
                onFabClick();
                break;
        }
    }

    public void onLeftButtonClick() {
        enterEditMode();
    }

    public void onFabClick() {
        // In edit mode the FAB confirms and leaves edit mode; otherwise it sets pendingPurchase,
        // clears any pending screen-off freeze and opens the freeze overlay.
        if (isEditing()) {
            exitEditMode();
        } else {
            pendingPurchase = true;
            freezeOnScreenOff = false;
            showFreezeLayer();
        }
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

}
