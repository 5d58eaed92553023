/*
 * Alert dialog builder that ties each created or shown dialog to the hosting RxAppCompatActivity
 * when there is one. Both create and show return null while that activity is finishing or
 * destroyed. Otherwise, the dialog is dismissed on the activity's DESTROY event if it is still
 * showing. The builder remembers the caller's dismiss listener, because binding replaces the
 * dialog's listener with one that publishes the dismissal to LifecycleBinder and then forwards it.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.res.ResIds;

import java8.util.Optional;

import rxutil.LifecycleBinder;

import app.util2.ErrorReporter;

public class LifecycleDialogBuilder extends AlertDialog.Builder {

    private DialogInterface.OnDismissListener dismissListener;
    @Nullable
    private final RxAppCompatActivity activity;

    private static void dismissDialog(AlertDialog dialog, ActivityEvent event) {

        dialog.dismiss();
    }

    private void onDialogDismissed(AlertDialog dialog, DialogInterface di) {

        // Keyed on the same dialog and ResIds.resId that bindUntilView received in bindLifecycle.
        LifecycleBinder.publish(dialog, ResIds.resId);

        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    private void bindLifecycle(AlertDialog dialog) {

        // With a non-activity context there is no binding, and the builder's own dismiss listener
        // stays on the dialog.
        if (activity == null)
            return;

        activity.lifecycle()
            .filter(ActivityEvent.DESTROY::equals)
            .compose(LifecycleBinder.bindUntilView(dialog, ResIds.resId, false))
            .filter(event -> isDialogShowing(dialog, event))
            .subscribe(event -> dismissDialog(dialog, event), ErrorReporter::reportError);

        // Replaces the listener the builder passed to the dialog; the stored dismissListener is
        // still called from the wrapper.
        dialog.setOnDismissListener(di -> onDialogDismissed(dialog, di));
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

        dismissListener = onDismissListener;
        return super.setOnDismissListener(onDismissListener);
    }

    private static boolean isDialogShowing(AlertDialog dialog, ActivityEvent event) {

        return dialog.isShowing();
    }

    @Nullable
    @Override
    public AlertDialog create() {

        if (activity != null &&
            (activity.isFinishing() || activity.isDestroyed()))
            return null;

        AlertDialog dialog = super.create();
        bindLifecycle(dialog);
        return dialog;
    }

    @Nullable
    @Override
    public AlertDialog show() {

        if (activity != null &&
            (activity.isFinishing() || activity.isDestroyed()))
            return null;

        AlertDialog dialog = super.show();
        bindLifecycle(dialog);
        return dialog;
    }

    public LifecycleDialogBuilder(@NonNull Context context) {

        super(context);
        // Null unless the context is an RxAppCompatActivity, which turns off the finishing check
        // and lifecycle binding.
        activity = Optional.of(context)
            .filter(RxAppCompatActivity.class::isInstance)
            .map(RxAppCompatActivity.class::cast)
            .orElse(null);
    }
}
