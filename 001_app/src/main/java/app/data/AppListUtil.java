package app.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.ManagementAppInfo;

import java.util.List;

import java8.util.Objects;

public class AppListUtil {
    public static List<ManagementAppInfo> listManagementApps(Context context, @Nullable Integer tabId) {
        ManagedAppQuery helper = ManagedAppQuery.getInstance(context);

        // Drops the preference memory cache before listing.
        helper.beginEdit();
        // A null tabId becomes -1, which listByTab treats as every tab.
        return helper.listByTab(Objects.requireNonNullElse(tabId, -1));
    }
}
