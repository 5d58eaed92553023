/*
 * Represents black as a MaterialColor. It passes hue 18 (grey in the base naming table) and shade
 * 0 to the base, but its color, resource and name come from the black resources and not from the
 * hue table. lighter returns the same object, darker gives a new grey of shade 50 after ColorTable
 * normalization, and white is used for text on it.
 */
package app.theme.color;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.resources.ResourceIds;
import app.resources.StringIds;

public class ColorBlack extends MaterialColor {

    public ColorBlack() {
        super(18, 0);
    }

    @Override
    public MaterialColor lighter() {
        return this;
    }

    @Override
    @ColorInt
    public int getColor(Context context) {
        return ContextCompat.getColor(context, ResourceIds.black);
    }

    @Override
    public String getName(Context context, boolean capitalize) {
        String result = context.getString(StringIds.black);
        if (capitalize) {
            // Upper-cases only the first character and leaves the rest as the resource has it. An
            // empty string resource would make substring throw.
            return result.substring(0, 1).toUpperCase() + result.substring(1);
        }
        return result;
    }

    @Override
    @ColorRes
    public int getColorRes() {
        return ResourceIds.black;
    }

    @Override
    @ColorInt
    public int getTextColor(Context context) {
        return ContextCompat.getColor(context, ResourceIds.white);
    }

    @Override
    public MaterialColor darker() {
        // A new object on each call, built through the base constructor, so shade 50 goes through
        // ColorTable.normalizeShade.
        return new MaterialColor(18, 50);
    }
}
