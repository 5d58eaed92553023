/*
 * Engine list entry for the ADB daemon engine, marked supported from SDK 30. The daemon is started
 * when the item is built, so a later tap can check whether it is already up.
 */
package engine.item;

import android.content.Context;

import androidx.annotation.NonNull;

import app.control.LinkOpener;
import app.control.EngineManager.Engine;
import app.util2.SdkVersion;

import com.mirotra.icebox.R;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import moe.shizuku.manager.wireless_adb.component.AdbParingSetupActivity;

public class AdbEngineItem extends EngineItem {

    public AdbEngineItem(@NonNull Context context, @NonNull EngineManager engineManager, @NonNull Engine engine) {
        super(context, engineManager, engine);
        this.summary = context.getText(R.string.adb_engine_helper_content);
        this.supported = SdkVersion.isSdkAtLeast(30);
        DaemonEngine.ADB.start();

    }

    @Override
    public void onAttach() {
        super.onAttach();
        // If the daemon is available, the engine is launched. Otherwise the user goes to wireless
        // pairing setup on SDK 30 or above, or to a help page on older versions. In both of those
        // cases the manager is not told to enable or disable.
        if (DaemonEngine.ADB.isAvailable()) {
            manager.enable(this);
        } else if (SdkVersion.isSdkAtLeast(30)) {
            context.startActivity(AdbParingSetupActivity.Companion.createIntent(context));

        } else {
            LinkOpener.openUrl(context, context.getString(R.string.adb_engine_helper_url));

        }
    }

}
