/*
 * Chooses six theme colors from a Palette and the app's color resources, then saves them through
 * ThemeManager and marks the theme ready. The picks run in a fixed order because later filters
 * read fields set by earlier picks. The background comes first, the title is checked against the
 * background, and the accent against the title. The body is checked against the title, background
 * and accent. Each pick keeps one candidate through RandomTake.randomTake(1) and falls back to
 * colorAccent when none passes.
 */
package app.control;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import app.data.ThemeManager;
import app.util.ColorUtils;

import com.mirotra.icebox.R;

import io.reactivex.Observable;

import rxutil.RandomTake;

/**
 * Picks theme colors from a palette.
 */
public class PaletteColorPicker {
    private final Context context;
    private final Palette palette;
    private final boolean useDarkText;


    private @ColorInt int accentColor;
    private @ColorInt int titleColor;
    private @ColorInt int bodyColor;
    private @ColorInt int backgroundColor;
    private @ColorInt int primaryColor;
    private @ColorInt int fallbackColor;

    private PaletteColorPicker(Context context, Palette palette) {
        this.context = context;
        this.palette = palette;
        // When the resource flag is false, swatches need black title text to qualify; otherwise
        // they need white.
        this.useDarkText = !context.getResources().getBoolean(R.bool.dark_title_is_not_harmful);
    }

    /**
     * The background is taken from swatches with readable text, and primaryColor copies it. The
     * title and body candidates are the same ten color resources resolved for this context. The
     * fallback color is always primary_disabled.
     */
    private boolean pickColors() {
        // init
        fallbackColor = ContextCompat.getColor(context, R.color.primary_disabled);

        // pick background
        backgroundColor = Observable.fromIterable(palette.getSwatches())
                .filter(this::hasReadableText)
                .map(Palette.Swatch::getRgb)
                .compose(RandomTake.randomTake(1))
                .blockingFirst(ContextCompat.getColor(context, R.color.colorAccent));

        // pick primary
        primaryColor = backgroundColor;

        // pick title from all possible candidates
        titleColor = Observable.fromArray(
                R.color.text_secondary,
                R.color.dark_color_text,
                R.color.dark_color_on_light_background,
                R.color.light_color_on_dark_background,
                R.color.dark_color_text_secondary,
                R.color.light_color_text_accent,
                R.color.dark_color_text_accent,
                R.color.material_grey_600,
                R.color.material_grey_900,
                R.color.material_grey_300)
                .map(this::getColor)
                .filter(this::differsFromBackground)
                .filter(PaletteColorPicker::isNotDefault)
                .compose(RandomTake.randomTake(1))
                .blockingFirst(ContextCompat.getColor(context, R.color.colorAccent));


        // pick accent

        accentColor = Observable.fromIterable(palette.getSwatches())
                .filter(this::differsFromTitle)
                .filter(this::hasReadableText)
                .map(Palette.Swatch::getRgb)
                .compose(RandomTake.randomTake(1))
                .blockingFirst(ContextCompat.getColor(context, R.color.colorAccent));

        // pick body text from all possible candidates
        // it should differ from the title, background and accent colors
        bodyColor = Observable.fromArray(
                R.color.text_secondary,
                R.color.dark_color_text,
                R.color.dark_color_on_light_background,
                R.color.light_color_on_dark_background,
                R.color.dark_color_text_secondary,
                R.color.light_color_text_accent,
                R.color.dark_color_text_accent,
                R.color.material_grey_600,
                R.color.material_grey_900,
                R.color.material_grey_300)
                .map(this::getColorRes)
                .filter(this::differsFromTitleColor)
                .filter(this::differsFromDominant)
                .filter(this::differsFromAccent)
                .compose(RandomTake.randomTake(1))
                .blockingFirst(ContextCompat.getColor(context, R.color.colorAccent));

        // Returns true whenever the picks complete.
        return true;
    }

    public static PaletteColorPicker create(Context context, Palette palette) {
        return new PaletteColorPicker(context, palette);
    }

    private Integer getColor(Integer c) {
        return ContextCompat.getColor(this.context, c);
    }

    private boolean differsFromBackground(Integer c) {
        // The Integer is unboxed, so color values are compared, not references.
        return c != this.backgroundColor;
    }

    private static boolean isNotDefault(Integer c) {
        // Drops any candidate whose color value is -1.
        return c != -1;
    }

    private boolean differsFromTitle(Palette.Swatch swatch) {
        return swatch.getRgb() != this.titleColor;
    }
    private Integer getColorRes(Integer c) {
        return ContextCompat.getColor(this.context, c);
    }

    private boolean differsFromTitleColor(Integer color) {
        return color != this.titleColor;
    }

    private boolean differsFromDominant(Integer color) {
        return color != this.backgroundColor;
    }

    private boolean differsFromAccent(Integer color) {
        return color != this.accentColor;
    }

    private boolean hasReadableText(@NonNull Palette.Swatch swatch) {
        // A swatch qualifies only when its title text color, after ColorUtils.withFullAlpha,
        // equals the chosen target.
        final int target = (useDarkText ? Color.BLACK : Color.WHITE);
        return ColorUtils.withFullAlpha(swatch.getTitleTextColor()) == target;
    }

    /**
     * The colors are saved and the ready flag is set whatever pickColors returns.
     */
    public boolean pickAndApply() {
        boolean result = pickColors();

        ThemeManager.saveColors(context, titleColor, bodyColor, accentColor, backgroundColor, primaryColor, fallbackColor);
        ThemeManager.setReady(true);

        return result;
    }

    public static class ColorError extends Error {
    }
}
