/*
 * Represents white as a MaterialColor. It passes hue 18 and the all-ones int 0xffffffff as the
 * shade, which ColorTable normalizes, but its color, resource and name come from the white
 * resources. darker returns the same object, while lighter returns a new grey of shade 900. Black
 * is used for text on it.
 */
package app.theme.color;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.resources.ResourceIds;
import app.resources.StringIds;

public class ColorWhite extends MaterialColor {

    public ColorWhite() {
        super(18, 0xffffffff);
    }

    @Override
    public MaterialColor lighter() {
        // Builds grey (hue 18) at shade 900 through the base constructor, so the shade is
        // normalized like any other.
        return new MaterialColor(18, 900);
    }

    @Override
    @ColorInt
    public int getColor(Context context) {
        return ContextCompat.getColor(context, ResourceIds.white);
    }

    @Override
    public String getName(Context context, boolean capitalize) {
        String result = context.getString(StringIds.white);
        // Capitalizes only the first character, the same as the other getName implementations.
        if (capitalize) {
            return result.substring(0, 1).toUpperCase() + result.substring(1);
        }
        return result;
    }

    @Override
    @ColorRes
    public int getColorRes() {
        return ResourceIds.white;
    }

    @Override
    @ColorInt
    public int getTextColor(Context context) {
        return ContextCompat.getColor(context, ResourceIds.black);
    }

    @Override
    public MaterialColor darker() {
        return this;
    }

}
