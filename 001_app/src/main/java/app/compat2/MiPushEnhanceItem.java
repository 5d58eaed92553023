/*
 * Describes a suggested companion app as a RankedItem that is eligible only when DeviceInfo
 * reports MIUI.
 */
package app.compat2;

import app.control.DeviceInfo;
import app.model4.RankedItem;

import android.content.Context;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

public class MiPushEnhanceItem extends RankedItem {

    public MiPushEnhanceItem() {
        super("MiPush Enhance", "com.sampledev.mipushEnhance", R.drawable.ic_mipush_enhance, "使冻结的 app 也能接收通知", "https://www.coolapk.com/apk/com.sampledev.mipushEnhance");
        // The constructor checks against the App instance, while later calls use the context they
        // are given.
        if (!isEligible(App.getInstance2())) {
            extraText = "(仅支持 MIUI 系统)";
        }
    }

    @Override
    public boolean isEligible(Context context) {
        return DeviceInfo.isMiui(context);
    }
}
