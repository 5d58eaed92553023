/*
 * Settings card that either counts down a remaining time or shows a price and purchase-state
 * message, and opens the purchase screen when tapped. onCreateView inflates the card, stores its
 * views in fields and picks countdown or status mode from CountdownUtils. The countdown ticks once
 * a second until nothing remains, then cancels itself and switches to the status text.
 * onCreateView also subscribes to PurchaseEvent on the bus, recreating the host activity on each
 * event until one arrives while the user is already pro; that event still triggers a recreate,
 * after which the stream completes, and it ends at activity destroy otherwise. The context must be
 * a BaseActivity.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.mirotra.base.util.rx.RxBus;
import com.mirotra.base.util.rx.RxTask;
import com.mirotra.base.util.ErrorReporter;
import com.mirotra.common.event.PurchaseEvent;
import com.mirotra.icebox.R;
import com.mirotra.icebox.BaseActivity;
import com.mirotra.icebox.helper.ToastHelper;
import com.mirotra.icebox.model.PurchaseState;
import com.mirotra.icebox.provider.AppPreferences;
import com.mirotra.icebox.utils.PurchaseUtils;
import com.mirotra.icebox.utils.CountdownUtils;
import com.mirotra.icebox.utils.TimeUtils;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.util.concurrent.TimeUnit;

public class PurchasePreference extends Preference {
    /**
     * These view fields stay null until onCreateView runs; onClick and the status and countdown
     * methods all depend on them being set.
     */
    private ViewGroup cardRoot;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private View contentView;

    public PurchasePreference(Context context) {
        super(context);
    }

    public PurchasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onClick() {
        // A pro user has nothing to buy, so a toast is shown and the host activity is closed
        // instead of opening the purchase screen.
        if (AppPreferences.isPro()) {
            ToastHelper.show(getContext(), R.string.qq);
            ((BaseActivity) getContext()).finish();
            return;
        }

        // Each pair ties a card view to a shared-element transition name, so the purchase screen
        // can animate from the card.
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation((Activity) getContext(),
                        Pair.create(cardRoot, "card_root"),
                        Pair.create(iconView, "icon"),
                        Pair.create(titleView, "title"),
                        Pair.create(messageView, "message"));
        PurchaseUtils.start(getContext(), "settings_card", options.toBundle());
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected View onCreateView(final ViewGroup parent) {
        // The card view is built here without calling super.
        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.d2, parent, false);
        cardRoot = (ViewGroup) cardView.findViewById(R.id.ar);
        iconView = (ImageView) cardView.findViewById(R.id.f6);
        titleView = (TextView) cardView.findViewById(R.id.n3);
        messageView = (TextView) cardView.findViewById(R.id.gz);
        contentView = cardView.findViewById(R.id.ch);
        cardView.setOnClickListener(view -> onClick());
        // The inner content view gets its own listener so taps on it also open the purchase flow.
        cardView.findViewById(R.id.ch).setOnClickListener(v -> onClick());

        // A positive remaining time shows the countdown and starts ticking; zero or less goes
        // straight to the price and purchase status.
        long residue = CountdownUtils.getRemaining();
        if (residue > 0) {
            showCountdown(residue);
            startCountdown(cardView);
        } else {
            updateStatus();
        }


        // listen for purchase in other page
        RxBus
                .getInstance()
                .observe(PurchaseEvent.class)
                .takeUntil((Predicate<PurchaseEvent>) until -> AppPreferences.isPro())
                .compose(((BaseActivity) getContext()).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<PurchaseEvent>) until -> ((Activity) getContext())
                                .recreate()
                        , (Consumer<Throwable>) ErrorReporter::report);

        return cardView;
    }

    // refresh title & add on check listener
    private void updateStatus() {
        // The not-purchased text is set first so the card shows a message while the purchase state
        // loads.
        titleView.setText(R.string.n_);
        messageView.setText(getContext().getString(R.string.lu, String.valueOf(AppPreferences.getPrice())));

        PurchaseState
                .load()
                .map(state -> state.isPurchased(getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchased -> {
                            // Purchased selects the lw message, otherwise lu; both fill in the
                            // same price.
                            if (purchased) {
                                messageView.setText(
                                        getContext().getString(R.string.lw, String.valueOf(AppPreferences.getPrice())));
                            } else {
                                messageView.setText(
                                        getContext().getString(R.string.lu, String.valueOf(AppPreferences.getPrice())));
                            }
                        }
                        , ex -> {
                            // On failure the card falls back to the not-purchased text, posted
                            // through the view, and the error is reported.
                            messageView.post(() -> messageView.setText(getContext().getString(R.string.lu, String.valueOf(AppPreferences.getPrice()))));
                            ErrorReporter.report(ex);
                        });
    }

    // display countdown residue
    private void showCountdown(long residue) {
        // Fills the title with the remaining time formatted by TimeUtils and sets a fixed message.
        titleView.setText(getContext().getString(R.string.qj, TimeUtils.format(getContext(), residue)));
        messageView.setText(R.string.iw);
    }

    // start countdown to refresh title
    private void startCountdown(View itemView) {
        // Ticks every second until the view is detached or the task registered under R.id.jb is
        // cancelled; the same key is passed to RxTask.cancel when time runs out.
        Observable.interval(1L, TimeUnit.SECONDS)
                .compose(RxLifecycleAndroid.bindView(itemView))
                .compose(RxTask.bind(this, R.id.jb, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    // The remaining time is read again on each tick rather than decremented
                    // locally, so the display follows CountdownUtils.
                    long residue_inside = CountdownUtils.getRemaining();
                    if (residue_inside > 0) {
                        showCountdown(residue_inside);
                        // While the remaining value is positive but below 1000, every tick also
                        // shows a toast: 1500 gives none, 500 gives one.
                        if (residue_inside < 1000) {
                            ToastHelper.show(getContext(), R.string.sl);
                        }
                    } else {
                        // At zero the ticking is cancelled and the card switches to status mode,
                        // so updateStatus runs once.
                        RxTask.cancel(this, R.id.jb);
                        updateStatus();
                    }
                }, (Consumer<Throwable>) ErrorReporter::report);
    }
}
