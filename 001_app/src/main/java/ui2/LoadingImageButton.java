/*
 * An image button with a loading flag; when the flag switches to true and an animator is present,
 * the animator is started.
 */
package ui2;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.AppCompatImageButton;

public class LoadingImageButton extends AppCompatImageButton {

    private boolean loading;
    private ValueAnimator animator;

    public void setLoading(boolean loading) {
        // Returns early when the value is unchanged, so repeated calls with true do not restart
        // the animator.
        if (loading == this.loading) {
            return;
        }
        this.loading = loading;
        if (loading && animator != null) {
            animator.start();
        }
    }

    protected LoadingImageButton() {
        super(null, null);
    }
}
