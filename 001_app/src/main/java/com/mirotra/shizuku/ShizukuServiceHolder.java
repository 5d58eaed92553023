/*
 * Keeps one lazily bound connection to the Shizuku user service and uses it to change a package's
 * enabled state. The ServiceConnection caches the service and publishes it on a subject.
 * setApplicationEnabled uses the cached service if present, and otherwise binds and blocks for the
 * next published one.
 */
package com.mirotra.shizuku;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import io.reactivex.subjects.PublishSubject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rikka.shizuku.Shizuku;

enum ShizukuServiceHolder {
    INSTANCE;

    @Nullable private IShizukuUserService service;

    /**
     * Names ShizukuUserService inside the com.mirotra.icebox package as the class for Shizuku to
     * start, not as a daemon, in a process with the suffix service, at version 1.
     */
    private final Shizuku.UserServiceArgs userServiceArgs =
            new Shizuku.UserServiceArgs(new ComponentName("com.mirotra.icebox", ShizukuUserService.class.getName()))
            .daemon(false)
            .processNameSuffix("service")
            .debuggable(false)
            .version(1);

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder that does not answer pingBinder is ignored, leaving the cache empty and
            // publishing nothing.
            if (binder != null && binder.pingBinder()) {
                service = IShizukuUserService.Stub.asInterface(binder);
                mServicePublisher.onNext(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private final PublishSubject<IShizukuUserService> mServicePublisher = PublishSubject.create();

    public void setApplicationEnabled(Context context, String packageName, int userId, boolean enabled) throws RemoteException {
        Objects.requireNonNull(Shizuku.getBinder());
        IShizukuUserService service = this.service;
        if (service != null) {
            service.setApplicationEnabledSetting(packageName, userId, enabled);
        } else {
            bindUserService();
            // Waits at most 600 milliseconds for the connection to publish; on timeout blockingGet
            // throws and the package is left unchanged.
            IShizukuUserService s = mServicePublisher.firstElement().timeout(600, TimeUnit.MILLISECONDS).blockingGet();
            s.setApplicationEnabledSetting(packageName, userId, enabled);
        }
    }

    private void bindUserService() {
        Shizuku.bindUserService(userServiceArgs, connection);
    }

}
