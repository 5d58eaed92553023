package app.main;

import app.data.ThemeManager;

import app.lifecycle.LifecycleComponent;
import app.util.ColorUtils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.databinding.Bindable;

/**
 * Theme colours and icon scale for the bindings, read from {@link ThemeManager} on each call.
 * The bindings watch five properties by id: accent 3, background 6, fab 15, icon scale 20 and
 * toolbar 80. Several getters name one property; each returns the property its callers read
 * it under, and the text colour is derived from the background.
 */
public class ThemeViewModel extends LifecycleComponent {

    private final Context context;

    public ThemeViewModel(Context context) {
        this.context = context;
    }

    @Override
    public int getViewId() {
        return 77;
    }

    // accent, id 3

    @Bindable @ColorInt
    public int getDrawableTint() {
        return ThemeManager.getAccentColor(context);
    }

    @Bindable @ColorInt
    public int getProgressColor() {
        return ThemeManager.getAccentColor(context);
    }

    @Bindable @ColorInt
    public int getIndicatorColor() {
        return ThemeManager.getAccentColor(context);
    }

    // background, id 6; text colours are derived from it by the bindings

    @Bindable @ColorInt
    public int getBackgroundColor() {
        return ThemeManager.getBackgroundColor(context);
    }

    @Bindable @ColorInt
    public int getColorScheme() {
        return ThemeManager.getBackgroundColor(context);
    }

    /**
     * The background moved a fifth of the way towards its own primary text colour, with the
     * background's alpha: the surface of the search bar, the main pages and the rows of apps that
     * are not frozen, so that frozen rows, drawn in the background itself, stand apart.
     */
    @Bindable @ColorInt
    public int getTextColor() {
        int background = ThemeManager.getBackgroundColor(context);
        int text = ColorUtils.getPrimaryTextColor(context, background);
        int shifted = ColorUtils.blendColors(background, text, 0.2f);
        return ColorUtils.withAlphaByte(shifted, ColorUtils.alphaOf(background));
    }

    @Bindable @ColorInt
    public int getToolbarColor() {
        return ThemeManager.getBackgroundColor(context);
    }

    // fab, id 15

    @Bindable @ColorInt
    public int getAccentColor() {
        return ThemeManager.getFabColor(context);
    }

    @Bindable @ColorInt
    public int getButtonTextColor() {
        return ThemeManager.getFabColor(context);
    }

    @Bindable @ColorInt
    public int getDividerColor() {
        return ThemeManager.getFabColor(context);
    }

    // icon scale, id 20

    @Bindable
    public float getIconScale() {
        return ThemeManager.getIconScale();
    }

    // toolbar, id 80

    @Bindable @ColorInt
    public int getPrimaryColor() {
        return ThemeManager.getToolBarColor(context);
    }

    @Bindable @ColorInt
    public int getSurfaceColor() {
        return ThemeManager.getToolBarColor(context);
    }
}
