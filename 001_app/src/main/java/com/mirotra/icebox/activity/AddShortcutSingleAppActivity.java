package com.mirotra.icebox.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mirotra.icebox.model.AppInfo;

import app.base.BaseActivity;
import app.control.BitmapUtils;
import app.util.AppIconLoader;
import io.reactivex.Single;

/**
 * Picks apps to pin as shortcuts.
 */
public class AddShortcutSingleAppActivity extends BaseActivity {

    /**
     * The app's icon, as AppIconLoader gives it, drawn into a bitmap for the shortcut.
     */
    public static Single<Bitmap> loadIcon(Activity activity, AppInfo appInfo) {
        return AppIconLoader.getIcon(activity, appInfo)
                .firstOrError()
                .map(BitmapUtils::drawableToBitmap);
    }
}
