/*
 * Adds a donation banner to the order screen once a heartbeat purchase config arrives. The request
 * starts in onCreate after the parent classes have set up the layout, runs on the IO scheduler,
 * and hands its result to the main thread.
 */
package ui.order;

import app.control.ApiClient;

import app.ui.binding.ItemBinding;

import app.donate.DonateConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.ToggleViewModel;

import com.mirotra.icebox.R;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util2.ErrorReporter;

/**
 * Base activity that shows a donation banner when it is enabled.
 */

public abstract class BannerActivity extends OrderVerifyActivity {

    private void showBanner(final DonateConfig config) {
        // A disabled config leaves the layout untouched, including the ad container.
        if (!config.enabled) return;
        findViewById(R.id.adContainer).setVisibility(View.GONE);
        final ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        // The banner is inflated directly into main_container, and the ad container is hidden in
        // its place.
        ItemBinding.inflate(LayoutInflater.from(this), container, true).setItem(new ToggleViewModel(this, config));
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding to DESTROY stops showBanner from touching views after the activity is gone.
        ApiClient.requestAny(ApiClient::getHeartbeatPurchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::showBanner, ErrorReporter::reportError);
    }

}
