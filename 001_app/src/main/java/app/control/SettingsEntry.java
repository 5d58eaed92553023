/*
 * Fixed AppInfoProviders entry that opens the system's app details screen for the target package,
 * labelled with R.string.app_info.
 */
package app.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppUIDInfo;

class SettingsEntry extends AppInfoProviders.AppEntry {
    final AppInfoProviders outer;
    final Context context;
    SettingsEntry(AppInfoProviders aip, Context context) {
        // An inner class of AppEntry needs an enclosing instance, which aip.super() supplies.
        aip.super();
        this.outer = aip;
        this.context = context;
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.app_info);
    }

    @Nullable
    @Override
    public AppUIDInfo getUidInfo() {
        // Null, because this entry stands for no package of its own.
        return null;
    }

    @Override
    public Intent createIntent(AppUIDInfo info) {
        // The "package:" URI names the target app whose details are shown.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + info.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public int hashCode() {
        // A constant hash: equals compares only hashes, so this entry collides only with an entry
        // whose package name hashes to the same value.
        return -417739141;
    }
}
