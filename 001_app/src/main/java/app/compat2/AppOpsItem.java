/*
 * Describes a suggested companion app as a RankedItem that is eligible only when the cached
 * owner-app check passes and the SDK is at least P.
 */
package app.compat2;

import app.admin.DevicePolicyUtils;
import app.model4.RankedItem;
import app.util2.SdkVersion;

import android.content.Context;
import android.os.Build;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

public class AppOpsItem extends RankedItem {

    public AppOpsItem() {
        super("AppOps", "rikka.appops", R.drawable.ic_appops, "使用冰箱提供的特权，管理其他 App 的权限", "https://www.coolapk.com/apk/rikka.appops");
        // Eligibility is checked once, from the App instance, so the requirement note in extraText
        // reflects the state at construction only.
        if (!isEligible(App.getInstance2())) {
            extraText = "(需要 Android P 或更高版本，冰箱为设备管理员)";
        }
    }

    @Override
    public boolean isEligible(Context context) {
        return DevicePolicyUtils.isOwnerAppCached(context) && SdkVersion.isSdkAtLeast(Build.VERSION_CODES.P);
    }

    // Ranked a little below the default score
    @Override
    public int computeScore(Context context) {
        // For example, a base score of 50 becomes 40.
        return super.computeScore(context) - 10;
    }
}
