/*
 * Describes a suggested Xposed module as a RankedItem that is eligible only while Xposed is active
 * and the SDK is below P.
 */
package app.compat2;

import app.control.XposedChecker;
import app.model4.RankedItem;
import app.util2.SdkVersion;

import android.content.Context;
import android.os.Build;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

public class IceboxTurnerItem extends RankedItem {

    public IceboxTurnerItem() {
        super("1ceboxTurner", "gs.https.icebox.tuner", R.drawable.ic_tuner, "使被冻结的 App 不从桌面消失", "https://repo.xposed.info/module/gs.https.icebox.tuner");
        // When either check fails, the constructor stores a requirement note in extraText, and it
        // is evaluated only once, from the App instance.
        if (!isEligible(App.getInstance2())) {
            extraText = "(需 Xposed 框架，不支持 Android P 以上)";
        }
    }

    @Override
    public boolean isEligible(Context context) {
        return XposedChecker.isXposedActive() && SdkVersion.isSdkBelow(Build.VERSION_CODES.P);
    }
}
