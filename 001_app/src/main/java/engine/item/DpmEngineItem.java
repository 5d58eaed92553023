/*
 * Engine list entry for the device-owner engine. A tap launches the engine when the app is already
 * device owner. Otherwise it shows an error dialog whose links are routed by their authority to
 * one of three help URLs.
 */
package engine.item;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.mirotra.icebox.R;

import java8.util.Objects;

import app.admin.DevicePolicyUtils;
import app.control.EngineManager.Engine;
import app.control.LinkOpener;
import app.control.LinkSpanHelper;
import ui.LifecycleDialogBuilder;

public class DpmEngineItem extends EngineItem {


    public DpmEngineItem(@NonNull Context context,
                         @NonNull EngineManager engineManager,
                         @NonNull Engine engine) {
        super(context, engineManager, engine);
        this.summary = context.getText(R.string.dpm_engine_helper_content);
        // Replaces the base no-op link handler so that links in this item's texts open pages.
        this.uriHandler = uri -> handleUri(context, uri);
    }

    private static void handleUri(Context context, @NonNull Uri uri) {
        // Keys on the URI authority. A null authority becomes an empty string and, like any other
        // unknown authority, opens nothing. For example, a link with authority pc opens the
        // dpm_engine_pc_url string.
        switch (Objects.requireNonNullElse(uri.getAuthority(), "")) {
            case "qr":
                LinkOpener.openUrl(context, context.getString(R.string.dpm_engine_qr_url));
                break;
            case "pc":
                LinkOpener.openUrl(context, context.getString(R.string.dpm_engine_pc_url));
                break;
            case "doc":
                LinkOpener.openUrl(context, context.getString(R.string.dpm_engine_helper_url));
                break;
        }

    }

    @Override
    public void onAttach() {
        super.onAttach();

        DevicePolicyUtils.resetCache(); // 先 reset 一次缓存
        // Because of the reset just before it, this check is worked out afresh on each tap instead
        // of reusing an earlier cached answer.
        if (DevicePolicyUtils.isOwnerAppCached(context)) {
            manager.enable(this);
        } else {
            LinkSpanHelper.linkifyDialogMessage(
                    new LifecycleDialogBuilder(context)
                            .setTitle(2131821343)
                            .setMessage(R.string.dpm_error_dialog_content)
                            .setPositiveButton(android.R.string.ok, null)
                            .show(),
                    uriHandler);
            // Reports the item as disabled after the dialog is shown; the dialog stays up for the
            // user.
            manager.disable(this);
        }
    }

}
