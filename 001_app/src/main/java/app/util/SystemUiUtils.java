/*
 * Sets or clears the light navigation bar flag on a view, only on API 26 (O) and up and only for a
 * non-null view, and tests a color the way StatusBarAppearance does, but without a cache.
 */
package app.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.mirotra.icebox.App;

public class SystemUiUtils {
    public static void clearLightNavigationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view != null) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void setLightNavigationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view != null) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static boolean isDarkColor(@ColorInt int c) {
        // The color is composited with the same background resource and made opaque before Palette
        // picks its title text color; the result is true when that color is black.
        c = ColorUtils.compositeColors(c, ContextCompat.getColor(App.getAppContext(), 2131099734));
        return ColorUtils.withAlphaByte(new Palette.Swatch(ColorUtils.withAlphaByte(c,255), 0).getTitleTextColor(),255) == Color.BLACK;
    }
}
