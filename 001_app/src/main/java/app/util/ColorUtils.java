/*
 * Color helpers on packed ARGB ints plus a cached text and icon palette per background color.
 * getStyle decides whether a color is dark from the title text color Palette picks for it and
 * caches the four resource colors chosen; the public getters each read one field. The other
 * methods read, clamp or replace the alpha byte, mix two colors, and format a color as a hex
 * string.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import java8.util.Objects;

public class ColorUtils {

    /**
     * Keyed by the full input int, alpha included, and never evicted.
     */
    private static final SparseArray<ColorStyle> styleCache = new SparseArray<>();

    private static class ColorStyle {
        @ColorInt
        private final int primaryTextColor, secondaryTextColor, iconColor, dividerColor;

        private ColorStyle(int primaryTextColor, int secondaryTextColor, int iconColor, int dividerColor) {
            this.primaryTextColor = primaryTextColor;
            this.secondaryTextColor = secondaryTextColor;
            this.iconColor = iconColor;
            this.dividerColor = dividerColor;
        }
    }

    private static ColorStyle getStyle(Context context, @ColorInt int color) {
        ColorStyle colorStyle = styleCache.get(color);
        if (Objects.nonNull(colorStyle)) return colorStyle;

        // The color is made opaque before Palette sees it, and the returned text color's alpha is
        // forced to 255 so the comparison with white is exact; white title text marks the color as
        // dark.
        boolean isDark = (ColorUtils.withAlphaByte(new Palette.Swatch(ColorUtils.withAlphaByte(color, 255), 0).getTitleTextColor(),
                255) == Color.WHITE);
        int primaryTextColor = ContextCompat.getColor(context, isDark ?
                2131100109 : 2131099712);
        int secondaryTextColor = ContextCompat.getColor(context, isDark ?
                2131100112 : 2131099711);
        int iconColor = ContextCompat.getColor(context, isDark ?
                2131100110 : 2131099709);
        int dividerColor = ContextCompat.getColor(context, isDark ?
                2131100111 : 2131099710);
        colorStyle = new ColorStyle(primaryTextColor, secondaryTextColor, iconColor, dividerColor);
        styleCache.put(color, colorStyle);
        return colorStyle;
    }

    public static int alphaOf(@ColorInt int color) {
        return Color.alpha(color);
    }

    public static float alphaFraction(@ColorInt int color) {
        return alphaOf(color) / 255f;
    }

    @ColorInt
    public static int getSecondaryTextColor(Context context, @ColorInt int color) {
        return getStyle(context, color).secondaryTextColor;
    }

    @ColorInt
    public static int getIconColor(Context context, @ColorInt int color) {
        return getStyle(context, color).iconColor;
    }

    @ColorInt
    public static int getPrimaryTextColor(Context context, @ColorInt int color) {
        return getStyle(context, color).primaryTextColor;
    }

    public static boolean isNotOpaqueBlack(@ColorInt int color) {
        // Tests only the alpha byte: any fully opaque color such as 0xFF123456 gives false, and
        // 0x80000000 gives true.
        return (color & 0xFF000000) != 0xFF000000;
    }

    private static float lerp(float a, float b, float alpha) {
        return a + alpha * (b - a);
    }

    /**
     * Interpolates hue, saturation and value separately, and alpha on its own; ratio 0 gives
     * color1, 1 gives color2. Hue is interpolated numerically, so hues 350 and 10 at 0.5 give 180.
     */
    @ColorInt
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        int color1Alpha = alphaOf(color1);
        int color2Alpha = alphaOf(color2);
        float[] hsv1 = new float[3];
        float[] hsv2 = new float[3];
        Color.colorToHSV(color1, hsv1);
        Color.colorToHSV(color2, hsv2);
        for (int i = 0; i < 3; i++) {
            hsv2[i] = lerp(hsv1[i], hsv2[i], ratio);
        }
        int alpha = (int) lerp(color1Alpha, color2Alpha, ratio);
        // HSVToColor returns an opaque color, so its alpha byte is masked off and replaced by the
        // interpolated alpha, which the cast truncates, e.g. 127.5 becomes 127.
        return alpha << 24 |
                Color.HSVToColor(hsv2) & 0x00FFFFFF;
    }

    @ColorInt
    public static int compositeColors(@ColorInt int foreground, @ColorInt int background) {
        float bgAlpha = alphaFraction(background);
        float fgAlpha = alphaFraction(foreground);
        float a = fgAlpha + bgAlpha - fgAlpha * bgAlpha;
        // When both inputs are fully transparent the combined alpha is 0; returning early avoids
        // dividing by zero.
        if (a <= 0f) return Color.TRANSPARENT;
        int r = Math.round(((Color.red(background) * bgAlpha) +
                (Color.red(foreground) * fgAlpha -
                        (Color.red(foreground) * fgAlpha * bgAlpha))) / a);
        int g = Math.round(((Color.green(background) * bgAlpha) +
                (Color.green(foreground) * fgAlpha -
                        (Color.green(foreground) * fgAlpha * bgAlpha))) / a);
        int b = Math.round(((Color.blue(background) * bgAlpha) +
                (Color.blue(foreground) * fgAlpha -
                        (Color.blue(foreground) * fgAlpha * bgAlpha))) / a);
        return Color.argb(Math.round(a * 255f), r, g, b);
    }

    @ColorInt
    public static int withFullAlpha(@ColorInt int color) {
        return ColorUtils.withAlphaByte(color, 255);
    }

    @ColorInt
    public static int withAlphaFraction(@ColorInt int color, float alphaFraction) {
        // The fraction is scaled to 0–255 and rounded, e.g. 0.5 gives 128; values outside 0–1 are
        // clamped by withAlphaByte.
        return ColorUtils.withAlphaByte(color, Math.round(alphaFraction * 255f));
    }

    @ColorInt
    public static int withAlphaByte(@ColorInt int color, int alpha) {
        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;
        return ((alpha << 24) | (0x00FFFFFF & color));
    }

    public static String toHexString(@ColorInt int color) {
        // Each channel gets "00" prepended and its last two hex digits kept, which zero-pads it,
        // e.g. 5 becomes "005" and then "05".
        String alpha = "00" + Integer.toString(alphaOf(color), 16);
        String red = "00" + Integer.toString(Color.red(color), 16);
        String green = "00" + Integer.toString(Color.green(color), 16);
        String blue = "00" + Integer.toString(Color.blue(color), 16);
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        // With the "00" prefix only alpha 255 contains "ff", so opaque red prints #FF0000 while
        // 0x80FF0000 prints #80FF0000.
        if (!alpha.contains("ff")) {
            sb.append(alpha.substring(alpha.length() - 2, alpha.length()));
        }
        sb.append(red.substring(red.length() - 2, red.length()));
        sb.append(green.substring(green.length() - 2, green.length()));
        sb.append(blue.substring(blue.length() - 2, blue.length()));
        return sb.toString().toUpperCase();
    }
}
