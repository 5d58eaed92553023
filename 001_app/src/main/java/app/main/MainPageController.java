/*
 * Holds the expanded or collapsed state of the main page and broadcasts changes over the event
 * bus. expand is refused while the progress view model is visible. Otherwise it marks the page
 * expanded, posts ToggleEvent(true), and 400 ms later posts an AnimateEvent that this component
 * receives to run the reverse-rotate animation on the progress stub. collapse only clears the flag
 * and posts ToggleEvent(false). The confirm dialog's OK button posts the current tab as a
 * PositionEvent.
 */
package app.main;

import com.mirotra.icebox.R;

import app.activity.SwipeTabActivity;

import rxutil.EventBus;

import app.lifecycle.LifecycleComponent;
import app.lifecycle.LifecycleStep;

import app.toggle.Toggleable;

import app.ui.binding.MainBinding;

import app.util2.ErrorReporter;

import ui.LifecycleDialogBuilder;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.Bindable;

import com.mirotra.icebox.uiComponent.view.fragmentView.MainListFragmentView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 主页面展开/收起控制
 */
public class MainPageController extends LifecycleComponent implements Toggleable {

    private final SwipeTabActivity activity;

    /**
     * Bound flag read by the layout. Every change is followed by notifyPropertyChanged so the view
     * updates.
     */
    @Bindable public boolean expanded = false;

    public MainPageController(SwipeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewId() {
        return 69;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        // Bound to DestroyView, so AnimateEvents posted after the view is torn down never reach a
        // dead binding.
        EventBus.getInstance().eventsOf(AnimateEvent.class)
                .compose(bindToStep(LifecycleStep.DestroyView))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnimate, ErrorReporter::reportError);
    }

    public void goBack() {
        activity.onBackPressed();
    }

    public void showConfirmDialog() {
        new LifecycleDialogBuilder(activity)
                .setTitle(R.string.text_content_no_save)
                .setPositiveButton(android.R.string.ok, this::onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void expand() {
        // Looks up the sibling ProgressViewModel component. While its progress is visible, the
        // page stays collapsed.
        if (findComponent(ProgressViewModel.class).get().visible) {
            return;
        }
        expanded = true;
        notifyPropertyChanged(33);

        MainListFragmentView.onExpand(activity);
        EventBus.getInstance().post(new ToggleEvent(true));

        // The delay is posted on the root view, so the AnimateEvent is sent on the UI thread 400
        // ms after expansion starts.
        getBinding().getRoot().postDelayed(MainPageController::publishAnimateEvent, 400L);
    }

    public void collapse() {
        expanded = false;
        notifyPropertyChanged(33);
        EventBus.getInstance().post(new ToggleEvent(false));
    }

    @Override
    public boolean isToggled() {
        if (expanded) {
            collapse();
            return true;
        }
        return false;
    }

    private void onConfirm(DialogInterface dialog, int which) {
        publishPosition();
    }

    private static void publishAnimateEvent() {
        EventBus.getInstance().post(new AnimateEvent());
    }

    private void publishPosition() {
        int position = activity.getCurrentTabId();
        EventBus.getInstance().post(new PositionEvent(position));
    }

    private void onAnimate(AnimateEvent animateEvent) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.action_bar_rotate_reverse);
        ((MainBinding) getBinding()).progressStub.getRoot().startAnimation(animation);
    }

    public static class AnimateEvent {}
    public static class ToggleEvent {
        public final boolean expanded;

        /**
         * The constructors are private, so only MainPageController can create and post these
         * events.
         */
        private ToggleEvent(boolean expanded) {
            this.expanded = expanded;
        }
    }

    public static class PositionEvent {
        public final int position;

        private PositionEvent(int position) {
            this.position = position;
        }
    }
}
