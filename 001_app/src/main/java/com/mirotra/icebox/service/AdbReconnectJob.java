package com.mirotra.icebox.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.mirotra.icebox.R;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import app.util2.ErrorReporter;

import moe.shizuku.manager.wireless_adb.connect.AdbSelfConnector;

/**
 * Starts the ADB daemon again over wireless debugging with the stored ADB key
 * (AdbSelfConnector.connect), once a Wi-Fi-like network is up.
 */
public class AdbReconnectJob extends JobService {

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Wireless debugging only runs on Wi-Fi. Scheduling again replaces a waiting job.
        scheduler.schedule(new JobInfo.Builder(R.id.adb_reconnect_job, new ComponentName(context, AdbReconnectJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .build());
    }

    /**
     * connect blocks for discovery and the connection (up to about 20 seconds), so it runs on the
     * io scheduler and the job ends when it returns.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Completable.fromAction(() -> AdbSelfConnector.connect(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> jobFinished(params, false), throwable -> {
                    ErrorReporter.reportError(throwable);
                    jobFinished(params, false);
                });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
