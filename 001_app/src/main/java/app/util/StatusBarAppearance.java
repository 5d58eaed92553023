/*
 * Turns the light status bar flag on or off on a decor view and classifies colors through Palette,
 * caching each result. The flag's current state is tracked in one static boolean rather than read
 * from the view.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.mirotra.icebox.App;

import java.util.HashMap;
import java.util.Map;

import java8.util.Maps;

public class StatusBarAppearance {
    /**
     * Shared by every window, so a call on one decor view can be skipped because a call on another
     * already set the same state.
     */
    private static boolean lightStatusBarShown = false;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Boolean> colorCache = new HashMap<>();

    private static Boolean computeIsDark(Integer color) {
        int background = ContextCompat.getColor(App.getAppContext(), 2131099734);
        int c = ColorUtils.compositeColors(color, background);
        // The color is composited with a background resource color, made opaque, and the result is
        // true when Palette's title text color for it, at full alpha, is black.
        return ColorUtils.withAlphaByte(new Palette.Swatch(ColorUtils.withAlphaByte(c,255), 0).getTitleTextColor(),255) == Color.BLACK;
    }

    public static void setLightStatusBar(View decorView, boolean lightStyle) {
        if (lightStyle) {
            showLightStatusBar(decorView);
        } else {
            hideLightStatusBar(decorView);
        }
    }

    private static void hideLightStatusBar(View view) {
        if (lightStatusBarShown && view != null) {
            // Only the light status bar bit is cleared; other system UI flags are kept.
            view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            lightStatusBarShown = false;
        }
    }

    private static void showLightStatusBar(View view) {
        if (!lightStatusBarShown && view != null) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            lightStatusBarShown = true;
        }
    }

    public static boolean isDarkColor(@ColorInt int c) {
        // Memoized per color in a HashMap that is never cleared.
        return Maps.computeIfAbsent(colorCache, c, StatusBarAppearance::computeIsDark);
    }
}
