package app.control;

import app.base.AppConstants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppUIDInfo;

class StoreEntry extends AppInfoProviders.AppEntry {
    final AppInfoProviders outer;
    final Context context;

    StoreEntry(AppInfoProviders aip, Context context) {
        // An inner class of AppEntry needs an enclosing instance, which aip.super() supplies.
        aip.super();
        this.outer = aip;
        this.context = context;
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.coolapk);
    }

    @Nullable
    @Override
    public AppUIDInfo getUidInfo() {
        // Names the store package itself for the current user.
        return new AppUIDInfo(AppConstants.coolApkPackage, (UserHandles.getCurrentUserHandle().hashCode()));
    }

    @Override
    public Intent createIntent(AppUIDInfo info) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName))
                .setPackage(AppConstants.coolApkPackage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public int hashCode() {
        // This gives the same hash as a queried activity of the store package, so the distinct
        // step keeps only this entry, which comes first.
        return AppConstants.coolApkPackage.hashCode();
    }
}
