/*
 * Implements the three FreezeEngine operations it overrides as empty bodies, so freeze, unfreeze
 * and launch requests do nothing, report nothing and start no app.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

public class NoOpFreezer implements FreezeEngine {
    public NoOpFreezer(Context context) {
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {

    }

    @Override
    public void launchApp(Context context, AppUIDInfo appUIDInfo, @Nullable Intent intent) {

    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {

    }
}
