/*
 * Runs the first-launch guide: it listens for root-check results on a non-exported receiver,
 * replays its intro animation on each resume and checks root access. The main button starts
 * background services, then either asks CheckRootIntentService for a check or, if root is already
 * known, broadcasts a positive result itself. finishFirstLaunch stores first_launch as true, which
 * stops MainActivity from opening this screen again. The back key does nothing here.
 */
package com.mirotra.icebox.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.base.BaseActivity;
import com.mirotra.icebox.model.pref.AppPreferences;
import com.mirotra.icebox.service.CheckRootIntentService;
import com.mirotra.icebox.service.MyBackgroundService;
import com.mirotra.icebox.utils.AccessUtils;
import com.mirotra.icebox.utils.ServiceUtils;

public class SplashScreenActivity extends BaseActivity {
    LinearLayout contentContainer;
    TextView descriptionView;
    private Button continueButton;
    TextView rootRequiredView;
    private BroadcastReceiver rootCheckReceiver;
    boolean rootGranted = false;
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        rootCheckReceiver = new RootCheckReceiver(this);
        // Registered in onCreate and unregistered in onDestroy, so the receiver covers the whole
        // life of the activity; its action string matches the one startBackgroundServices sends.
        ContextCompat.registerReceiver(this, rootCheckReceiver, new IntentFilter("CheckRootIntentService:CHECK_ROOT_RESULT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        contentContainer = (LinearLayout) findViewById(R.id.splash_container);
        descriptionView = (TextView) findViewById(R.id.splash_description);
        continueButton = (Button) findViewById(R.id.splash_btn);
        rootRequiredView = (TextView) findViewById(R.id.splash_require_root);
        post(new SplashInitTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        animateIntro();
        checkRootAccess();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rootCheckReceiver);
    }

    @Override
    public void onBackPressed() {//disable back press
    }

    private void checkRootAccess() {
        // RootAccessTask is posted only when AccessUtils reports access granted; otherwise nothing
        // happens.
        if (AccessUtils.isGranted(context))
            post(new RootAccessTask(this));
    }

    private void animateIntro() {
        // Shifts the container down by its own height and hides the description;
        // IntroAnimationTask runs 960 ms later.
        contentContainer.setTranslationY(contentContainer.getHeight());
        descriptionView.setAlpha(0);
        postDelayed(new IntroAnimationTask(this), 960);
    }

    final void finishFirstLaunch() {//第一次完成引导
        // apply writes asynchronously; this flag is the one MainActivity.checkFirstLaunch reads.
        AppPreferences.getPrefs().edit().putBoolean("first_launch", true).apply();
        finish();
        Toast.makeText(context, R.string.toast_notice_defrost_all, Toast.LENGTH_LONG).show();
    }

    public void onClick(View view) {//主按钮单击触发
        startBackgroundServices();
        checkRootAccess();
        // Every tap counts; from the tenth on, the screen closes without writing first_launch, so
        // MainActivity opens it again on its next creation.
        clickCount++;
        if (clickCount >= 10) finish();
    }

    private void startBackgroundServices() {
        if (ServiceUtils.shouldStartBackgroundService(context))
            startService(new Intent(context, MyBackgroundService.class));
        // With root already granted, the check service is skipped and the same result broadcast is
        // sent with a true extra.
        if (rootGranted)
            sendBroadcast(new Intent("CheckRootIntentService:CHECK_ROOT_RESULT")
                    .putExtra("CheckRootIntentService:CHECK_ROOT_RESULT", true));
        else startService(new Intent(context, CheckRootIntentService.class));
    }
}
