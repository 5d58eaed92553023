/*
 * Stores and reads the app's theme settings: six theme colors, icon size and pack, simple mode,
 * dynamic color and its alpha. Colors are saved in the "theme" SharedPreferences under keys
 * suffixed with the current night flag, so day and night colors are kept apart. Each color getter
 * returns a resource color when dynamic color is on, else the saved value, else a resource
 * default. buildThemeUrl writes colors, icon settings and night mode into a slash-separated path,
 * and importThemeUrl reads such a path back. Every accessor reaches the stores through
 * getPreferences, which opens them on first use.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.control.Analytics2;
import app.util.ColorUtils;
import app.util.ToastUtils;
import app.util2.SdkVersion;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

public class ThemeManager {
    /**
     * Changed only by setReady, and resetTheme sets it true; it is not persisted, so each process
     * starts with false.
     */
    private static boolean ready;
    private static SharedPreferences themePrefs, dayPrefs, nightPrefs;

    public static void setSimpleMode(boolean simple) {
        SharedPreferences.Editor editor = getPreferences().edit()
                .putBoolean("isSimpleMode", simple);
        // Leaving simple mode also clears the default flag, so isDefault reports false afterwards;
        // entering simple mode leaves isDefault as it was.
        if (!simple) {
            // disable default mode
            editor.putBoolean("isDefault", false);
        }
        editor.apply();
    }

    // color keys carry the current night-mode flag as suffix
    public static void saveColors(Context context, @ColorInt int fabColor, @ColorInt int accentColor, @ColorInt int toolBarColor, @ColorInt int bgColor, @ColorInt int statusBarColor, @ColorInt int footerButtonColor) {
        // The boolean is joined to the key as text, giving keys such as "fabtrue" for night and
        // "fabfalse" for day; a color passed as -1 makes its getter fall back to the resource
        // default.
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        // Every save marks the theme as not default, even a save of all -1 values, which is why
        // resetTheme sets isDefault back afterwards.
        getPreferences().edit()
                .putInt("fab" + isNight, fabColor)
                .putInt("accent" + isNight, accentColor)
                .putInt("toolBar" + isNight, toolBarColor)
                .putInt("background" + isNight, bgColor)
                .putInt("statusBar" + isNight, statusBarColor)
                .putInt("footerButton" + isNight, footerButtonColor)
                .putBoolean("isDefault", false)
                .apply();
    }

    public static String buildThemeUrl(Context context) {
        String colorStr = ColorUtils.toHexString(getFabColor(context))
                + ColorUtils.toHexString(getAccentColor(context))
                + ColorUtils.toHexString(getToolBarColor(context))
                + ColorUtils.toHexString(getBackgroundColor(context))
                + ColorUtils.toHexString(getStatusBarColor(context))
                + ColorUtils.toHexString(getFooterButtonColor(context));

        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);

        // Every "#" in the joined hex strings becomes "-"; if each string starts with "#", as in
        // "#FFFF0000#FF00FF00", the part becomes "-ffff0000-ff00ff00". importThemeUrl splits on
        // "-" and reads the colors from index 1, so it relies on this leading separator.
        String colorPart = colorStr.toLowerCase().replace("#", "-");

        // The path fields are colors, icon size, icon pack and a night digit, where 2 means night
        // and 1 means day; importThemeUrl hands that digit to AppSettings.setNightMode.
        String endPart = colorPart + '/'
                + getIconSize()
                + '/'
                // icon_pack
                + getIconPack()
                + '/'
                // is night Mode
                + (isNight ? 2 : 1);
        final String url = "http://theme.example/theme/" + endPart;
        Analytics2.logNotice(url);
        return url;
    }

    @ColorInt
    public static int getAccentColor(Context context) {
        if (isDynamicColor()) {
            return ContextCompat.getColor(context, R.color.theme_dynamic_accent);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        // -1 marks an unset color, as written by resetTheme or by migrateLegacy for missing old
        // keys. A stored color whose int is exactly -1, which is opaque white 0xFFFFFFFF, is also
        // read as unset.
        int c = getPreferences().getInt("accent" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_material_blue_grey_800);
        else return c;
    }

    @ColorInt
    public static int getBackgroundColor(Context context) {
        if (isDynamicColor()) {
            // In dynamic mode, background, toolbar and status bar colors get the stored alpha
            // applied, while fab, accent and footer colors are returned as they are.
            return tintWithAlpha(context, R.color.theme_dynamic_background);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        int c = getPreferences().getInt("background" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_default_background);
        else return c;
    }

    @FloatRange
    public static float getDynamicAlpha() {
        // Defaults to 0.8 on SDK 31 and above, where dynamic color can be on, and to 1, fully
        // opaque, below that.
        return getPreferences().getFloat("dynamicAlpha", SdkVersion.isSdkAtLeast(31) ? 0.8f : 1f);
    }

    @ColorInt
    private static int tintWithAlpha(Context context, @ColorRes int c) {
        // Resolves the resource color and applies getDynamicAlpha through
        // ColorUtils.withAlphaFraction on every call, so a new stored alpha takes effect on the
        // next read.
        int color = ContextCompat.getColor(context, c);
        float alpha = getDynamicAlpha();
        return ColorUtils.withAlphaFraction(color, alpha);
    }

    @ColorInt
    public static int getFabColor(Context context) {
        if (isDynamicColor()) {
            return ContextCompat.getColor(context, R.color.theme_dynamic_fab);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        int c = getPreferences().getInt("fab" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_material_deep_orange_A400);
        else return c;
    }

    @ColorInt
    public static int getFooterButtonColor(Context context) {
        if (isDynamicColor()) {
            return ContextCompat.getColor(context, R.color.theme_dynamic_footer_button);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        int c = getPreferences().getInt("footerButton" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_md_white_1000);
        else return c;
    }

    public static String getIconPack() {
        return getPreferences().getString("icon_pack", "default");
    }

    public static float getIconScale() {
        // Maps the stored size code to a scale factor: 1 enlarges, 0 is just under 1, and 2 and 3
        // shrink. Any other code, including negatives, gives 1.
        switch (ThemeManager.getIconSize()) {
            case 0:
                return 0.98f;
            case 1:
                return 1.08f;
            case 2:
                return 0.84f;
            case 3:
                return 0.7f;
        }
        return 1f;
    }

    public static int getIconSize() {
        return getPreferences().getInt("icon_size", 0);
    }

    public static SharedPreferences getPreferences() {
        // Opens all three stores from the application context on the first call; mode 0 is
        // Context.MODE_PRIVATE.
        if (themePrefs == null) {
            themePrefs = App.getInstance2().getSharedPreferences("theme", 0);
            dayPrefs = App.getInstance2().getSharedPreferences("theme_day", 0);
            nightPrefs = App.getInstance2().getSharedPreferences("theme_night", 0);
        }
        return themePrefs;
    }

    public static boolean isSimpleMode() {
        // True until setSimpleMode(false) has been stored.
        return getPreferences().getBoolean("isSimpleMode", true);
    }

    @ColorInt
    public static int getStatusBarColor(Context context) {
        if (isDynamicColor()) {
            return tintWithAlpha(context, R.color.theme_dynamic_status_bar);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        int c = getPreferences().getInt("statusBar" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_status_bar);
        else return c;
    }

    @ColorInt
    public static int getToolBarColor(Context context) {
        if (isDynamicColor()) {
            return tintWithAlpha(context, R.color.theme_dynamic_tool_bar);
        }
        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        int c = getPreferences().getInt("toolBar" + isNight, -1);
        if (c == -1) return ContextCompat.getColor(context, R.color.theme_md_blue_50);
        else return c;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Expects only the path part, in the order buildThemeUrl writes it: sub[0] holds the
     * dash-separated colors, then icon size, icon pack and the night digit.
     */
    public static void importThemeUrl(BaseActivity activity, String url) {
        try {
            String[] sub = url.split("/");
            String[] colors = sub[0].split("-");
            // colors[0] is the empty text before the leading dash, so colors start at index 1. A
            // color missing from the path is saved as -1, which its getter turns into the resource
            // default.
            saveColors(activity,
                    colors.length > 1 ? Color.parseColor("#" + colors[1]) : -1,
                    colors.length > 2 ? Color.parseColor("#" + colors[2]) : -1,
                    colors.length > 3 ? Color.parseColor("#" + colors[3]) : -1,
                    colors.length > 4 ? Color.parseColor("#" + colors[4]) : -1,
                    colors.length > 5 ? Color.parseColor("#" + colors[5]) : -1,
                    colors.length > 6 ? Color.parseColor("#" + colors[6]) : -1);
            // Colors are already saved by this point, so a bad icon size or a path with too few
            // segments still leaves the new colors stored.
            ThemeManager.setIconSize(Integer.valueOf(sub[1]));
            ThemeManager.setIconPack(sub[2]);
            AppSettings.setNightMode(Integer.parseInt(sub[3]));

            Analytics2.logDebug(url);
        } catch (Throwable error) {
            ToastUtils.showToast(activity, "Unknown Error");
            Analytics2.logWarning(url);
        }
    }

    public static boolean isDefault() {
        // True until a color save, applyThemeAlpha or setSimpleMode(false) clears it.
        return getPreferences().getBoolean("isDefault", true);
    }

    public static boolean isDynamicColor() {
        // Needs SDK 31 or higher; on those devices it stays on unless setDynamicColor(false) has
        // been stored.
        return SdkVersion.isSdkAtLeast(31) && getPreferences().getBoolean("dynamicColor", true);
    }

    public static void migrateLegacy(Context context) {
        // The migrated flag makes this run once. Old colors under unsuffixed keys are copied into
        // the suffixed keys for the mode chosen by AppSettings, where night mode 2 counts as
        // night. Missing old keys are copied as -1, which means default.
        if (getPreferences().contains("migrated")) return;
        boolean isNight = AppSettings.getNightMode() == 2;

        int fabColor = getPreferences().getInt("fab", -1);
        int accentColor = getPreferences().getInt("accent", -1);
        int toolBarColor = getPreferences().getInt("toolBar", -1);
        int bgColor = getPreferences().getInt("background", -1);
        int statusBarColor = getPreferences().getInt("statusBar", -1);
        int footerButtonColor = getPreferences().getInt("footerButton", -1);

        // The flag and the copied colors go through one editor, so they are applied together.
        getPreferences().edit()
                .putBoolean("migrated", true)
                .putInt("fab" + isNight, fabColor)
                .putInt("accent" + isNight, accentColor)
                .putInt("toolBar" + isNight, toolBarColor)
                .putInt("background" + isNight, bgColor)
                .putInt("statusBar" + isNight, statusBarColor)
                .putInt("footerButton" + isNight, footerButtonColor)
                .apply();
    }

    public static void resetTheme(Context context) {
        // Only the colors of the current day or night mode are reset; the other mode's saved
        // colors remain.
        ThemeManager.saveColors(context, -1, -1, -1, -1, -1, -1);
        // Set after saveColors, because saveColors sets isDefault to false.
        getPreferences().edit()
                .putBoolean("isDefault", true)
                .apply();
        setDynamicColor(true);
        setSimpleMode(true);
        setReady(true);
    }

    public static void setDynamicAlpha(@FloatRange float alpha) {
        getPreferences().edit()
                .putFloat("dynamicAlpha", alpha)
                .apply();
    }

    public static void setDynamicColor(boolean b) {
        getPreferences().edit()
                .putBoolean("dynamicColor", b)
                .apply();
    }

    public static void applyThemeAlpha(Context context, float f) {
        // Converts the fraction to the 0 to 255 range; for example 0.5 gives Math.round(127.5),
        // which is 128.
        int alphaInt = Math.round(f * 255);

        // The alpha is written into the current background, toolbar and status bar colors, which
        // are then saved as custom colors. In dynamic mode these inputs are the dynamic colors,
        // but the saved values are read only once dynamic color is turned off.
        int bgColor = ColorUtils.withAlphaByte(getBackgroundColor(context), alphaInt);
        int toolbarColor = ColorUtils.withAlphaByte(getToolBarColor(context), alphaInt);
        int statusColor = ColorUtils.withAlphaByte(getStatusBarColor(context), alphaInt);

        boolean isNight = context.getResources().getBoolean(R.bool.is_night_theme_used);
        getPreferences().edit()
                .putInt("background" + isNight, bgColor)
                .putInt("toolBar" + isNight, toolbarColor)
                .putInt("statusBar" + isNight, statusColor)
                .putBoolean("isDefault", false)
                .apply();
    }

    public static void setReady(boolean b) {
        ready = b;
    }

    public static void setIconPack(String i) {
        getPreferences().edit().putString("icon_pack", i).apply();
    }

    /**
     * Codes 0 to 3 have their own scales in getIconScale; any other code scales by 1.
     */
    public static void setIconSize(int s) {
        getPreferences().edit().putInt("icon_size", s).apply();
    }
}
