package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.data.BiometricLock;

/**
 * Panel that covers the main screen while the app is locked. A tap asks for the device unlock;
 * when it succeeds the controller's listener is told the lock is dismissed.
 */
public class LockPanelView extends FrameLayout {

    private final Controller controller = new Controller();

    public LockPanelView(Context context) {
        this(context, null);
    }

    public LockPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> controller.requestUnlock());
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Runs the unlock request for the panel and reports its success.
     */
    public class Controller {
        @Nullable
        private LockListener lockListener;

        public void setLockListener(@Nullable LockListener listener) {
            this.lockListener = listener;
        }

        void requestUnlock() {
            BiometricLock.INSTANCE.requestUnlock((BaseActivity) getContext(), false)
                    .subscribe(this::onResult, Throwable::printStackTrace);
        }

        private void onResult(Boolean unlocked) {
            if (unlocked && lockListener != null) {
                lockListener.onLockDismissed();
            }
        }
    }

    public interface LockListener {
        void onLockDismissed();
    }
}
