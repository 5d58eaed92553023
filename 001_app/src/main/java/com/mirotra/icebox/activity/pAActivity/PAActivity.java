/*
 * Reads a purchase code from the launch intent. When RedeemHelper accepts it as an icebox code,
 * verifyOrder runs after a one-second timer that is bound to the lifecycle and observed on the
 * main thread. Timer errors go to ErrorReporter.
 */
package com.mirotra.icebox.activity.pAActivity;

import app.control.RedeemHelper;

import ui.order.BannerActivity;

import android.os.Bundle;
import android.view.View;

import com.mirotra.icebox.R;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import app.util2.ErrorReporter;

/**
 * onCreate 后尝试自动验证传入的激活码
 */

public class PAActivity extends BannerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String purchaseCode =
                getIntent().getStringExtra("com.mirotra.PA_ARG");
        if (RedeemHelper.isIceboxCode(purchaseCode)) {
            Maybe.timer(1, TimeUnit.SECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> scheduleVerify(purchaseCode, time),
                            ErrorReporter::reportError);
        }

        // A test code also shows the test button, if the layout contains one.
        if (RedeemHelper.isTestCode(purchaseCode)) {
            View viewForTest = findViewById(R.id.buttonForTest);
            if (viewForTest != null) {
                viewForTest.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scheduleVerify(String purchaseCode, Long time) {
        verifyOrder(purchaseCode);
    }
}
