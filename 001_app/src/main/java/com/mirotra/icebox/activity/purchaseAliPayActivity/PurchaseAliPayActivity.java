/*
 * Purchase screen that is launched with an activation id and extra data. When the id is present,
 * it waits one second and then checks the activation on the main thread. The wait is tied to the
 * activity lifecycle through bindLifecycle.
 */
package com.mirotra.icebox.activity.purchaseAliPayActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

import com.mirotra.base.util.ErrorHandler;
import com.mirotra.icebox.utils.IntentKeys;
import com.mirotra.icebox.utils.StringUtil;

import java.util.concurrent.TimeUnit;

public class PurchaseAliPayActivity extends BaseAliPayActivity {

    /**
     * The id goes under the literal key "activation_id", so onCreate must read it back with that
     * same key.
     */
    public static Intent createIntent(Context context, String activationId, String extraData) {
        return new Intent(context, PurchaseAliPayActivity.class)
                .putExtra(IntentKeys.EXTRA_DATA, extraData)
                .putExtra("activation_id", activationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String activationId = getIntent().getStringExtra("activation_id");
        // Only a non-empty id schedules the check, and any error from the timer chain goes to
        // ErrorHandler.handle.
        if (StringUtil.isNotEmpty(activationId)) {
            // check the activation one second later, on the main thread
            Maybe.timer(1L, TimeUnit.SECONDS)
                    .compose(bindLifecycle())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(l -> checkActivation(activationId), (Consumer<Throwable>) ErrorHandler::handle);
        }

    }
}
