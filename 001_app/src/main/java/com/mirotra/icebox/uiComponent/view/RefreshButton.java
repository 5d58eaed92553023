/*
 * Spins a refresh-icon image button while a loading flag is set. One ValueAnimator drives each 600
 * ms turn from 0 to 360 degrees. Its listener tracks whether a turn is running and, when a turn
 * ends while loading is still true, posts another start. Clearing the flag stops no turn in
 * progress; that turn finishes and no new one begins.
 */
package com.mirotra.icebox.uiComponent.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.appcompat.widget.AppCompatImageButton;
import android.util.AttributeSet;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.mirotra.icebox.R;

public class RefreshButton extends AppCompatImageButton {

    private ValueAnimator animator;
    private boolean loading = false;
    /**
     * True from a turn's start until its end or cancel, and set only by the animator listener.
     */
    private boolean animating = false;

    public RefreshButton(Context context) {
        super(context);
        init(context);
    }

    public RefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setContentDescription(context.getString(R.string.btn_refresh));
        setImageResource(R.drawable.ic_refresh_primary_24dp);

        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(600L);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        // The int values are not read; rotation comes from the animated fraction, so a fraction of
        // 0.25 gives 90 degrees.
        animator.addUpdateListener(animation -> setRotation(animation.getAnimatedFraction() * 360.0F));

        animator.addListener(new Animator.AnimatorListener() {

            // Keeps the button spinning while loading by starting another cycle.
            private void restartIfLoading() {
                if (RefreshButton.this.loading) {
                    // Posting defers the restart until after the end callback has returned.
                    RefreshButton.this.post(RefreshButton.this.animator::start);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                RefreshButton.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RefreshButton.this.animating = false;
                restartIfLoading();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled turn is never restarted, even while loading.
                RefreshButton.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                RefreshButton.this.animating = true;
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                RefreshButton.this.animating = true;
            }

            // Both end overloads restart, so looping works whichever one the platform calls.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                RefreshButton.this.animating = false;
                restartIfLoading();
            }
        });
    }

    public void setLoading(boolean loading) {
        // The guard means a repeated true does not restart a running turn.
        if (loading != this.loading) {
            this.loading = loading;
            if (loading) {
                animator.start();
            }
        }
    }
}
