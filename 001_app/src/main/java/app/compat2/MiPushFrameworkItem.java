/*
 * Describes a suggested companion app as a RankedItem whose eligibility is the negation of the
 * same DeviceInfo.isMiui check that MiPushEnhanceItem uses.
 */
package app.compat2;

import app.control.DeviceInfo;
import app.model4.RankedItem;

import android.content.Context;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

public class MiPushFrameworkItem extends RankedItem {

    public MiPushFrameworkItem() {
        super("MiPushFramework", "top.demodev.mipushframework", R.drawable.ic_mipush, "在非 MIUI 设备上使用小米系统级推送，使被冻结的国产 App 也可以收到通知", "https://github.com/MiPushFramework/MiPushFramework/blob/master/README.md");
        // On MIUI devices the check fails, so the constructor stores a note in extraText that MIUI
        // is not supported.
        if (!isEligible(App.getInstance2())) {
            extraText = "(暂不支持 MIUI 设备)";
        }
    }

    @Override
    public boolean isEligible(Context context) {
        return !DeviceInfo.isMiui(context);
    }
}
