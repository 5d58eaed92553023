/*
 * Drives a floating action button's icon and progress view through three states: idle, loading and
 * done. The show methods do nothing when the button is already in the requested state. On Lollipop
 * and later they only record the state. Below Lollipop, loading and idle swap the icon drawable,
 * and done starts a grow-and-fade of the icon while the progress view fades in. reset returns
 * everything to idle whatever the current state.
 */
package com.mirotra.icebox.uiComponent.view.theme;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.provider.ThemeColors;

public class FabImageBtn extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DONE = 2;
    /**
     * Starts idle, matching the icon that init loads last.
     */
    private int state = STATE_IDLE;
    private ImageView icon;
    private FabProgressBar progressBar;
    private ValueAnimator animator;

    public FabImageBtn(Context context) {
        super(context);
        init(context);
    }

    public FabImageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FabImageBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public FabImageBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The child layout must be inflated before the two findViewById calls below, or both
        // lookups find nothing.
        View.inflate(context, R.layout.cd, this);
        @ColorInt final int primaryColor = ThemeColors.getPrimaryColor();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ae);
        // MULTIPLY tints the button background drawable with the primary theme color.
        drawable.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY));
        setBackground(drawable);
        icon = (ImageView) findViewById(R.id.ib);
        progressBar = (FabProgressBar) findViewById(R.id.ic);

        // Only the animated fraction is read, so the 0 to 1 range merely gives it something to run
        // over. No duration is set, so ValueAnimator's default applies.
        animator = ValueAnimator.ofInt(0, 1);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Fraction f scales the icon to 1 + 0.5f and fades it to 1 - f. At f = 0.5
                        // the icon is 1.25x at half opacity; at the end it is 1.5x and invisible.
                        float scale01 = valueAnimator.getAnimatedFraction();
                        icon.setScaleX(
                                (float) 1
                                        + 0.5f * scale01);
                        icon.setScaleY(
                                (float) 1 +
                                        0.5f * scale01);
                        icon.setAlpha(1f - scale01);
                    }
                });

        // Runs last because it writes to icon, which is only found above.
        setFabRes(R.drawable.cb);
    }

    public void showLoading() {
        if (state != STATE_LOADING) {
            state = STATE_LOADING;
            if (!isLollipopOrLater()) {
                setFabRes(R.drawable.bp);
            }
        }
    }

    public void showIdle() {
        if (state != STATE_IDLE) {
            state = STATE_IDLE;
            if (!isLollipopOrLater()) {
                setFabRes(R.drawable.cb);
            }
        }
    }

    public void showDone() {
        if (state != STATE_DONE) {
            state = STATE_DONE;
            if (!isLollipopOrLater()) {
                startProgressAnimation();
            }
        }
    }

    public void reset() {
        state = STATE_IDLE;
        // end() stops a running animation; rewinding to time 0 afterwards fires an update at
        // fraction 0, putting the icon back at scale 1 and full opacity.
        animator.end();
        animator.setCurrentPlayTime(0);
        // A 20 ms fade hides the progress view almost at once.
        progressBar.animate().alpha(0f).setDuration(20);
        setFabRes(R.drawable.cb);
    }

    private void startProgressAnimation() {
        // Rewinding first makes a repeated done start again from the unscaled icon.
        animator.setCurrentPlayTime(0);
        animator.start();
        // The progress view is forced to transparent so the 300 ms fade-in always starts from
        // zero.
        progressBar.setAlpha(0f);
        progressBar.animate().alpha(1f).setDuration(300);
    }

    private void setFabRes(@DrawableRes int resId) {
        VectorDrawableCompat drawable;
        drawable = VectorDrawableCompat.create(getResources(), resId, null);
        icon.setImageDrawable(drawable);
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
