/*
 * Models a Material palette color as a hue number from 1 to 19 and a shade normalized by
 * ColorTable. The resource ID, color value and display name are all derived from that pair.
 * lighter and darker step the shade by 100 and normalize again, and createAll builds every hue for
 * a list of shades. Subclasses such as black and white override these methods to use fixed
 * resources.
 */
package app.theme.color;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;

public class MaterialColor {

    private final int hue;
    private final int shade;

    public MaterialColor(int hue, int shade) {
        this.hue = hue;
        // Each constructor call normalizes the shade, including the ones made by lighter and
        // darker, so their plus or minus 100 results are passed through ColorTable before being
        // stored.
        this.shade = ColorTable.normalizeShade(shade);
    }

    @SuppressLint("WrongConstant")
    public static List<MaterialColor> createAll(int[] shades) {
        List<MaterialColor> colors = new ArrayList<>();
        // Hue-major order: every given shade for hue 1, then for hue 2, and so on. With shades
        // {500, 700}, the list has 19 × 2 = 38 entries, starting red 500 and red 700. An empty
        // array yields an empty list.
        for (int hue = 1; hue < 20; hue++) {
            for (int shade : shades) {
                colors.add(new MaterialColor(hue, shade));
            }
        }
        return colors;
    }

    public MaterialColor lighter() {
        // Shade 500 becomes 600 before normalization. Whatever ColorTable does with values past
        // its range decides the result at the top end.
        return new MaterialColor(hue, shade + 100);
    }

    /**
     * 返回 ARGB_8888 颜色值
     * @param context 应用上下文
     * @return 颜色值
     * @see ContextCompat#getColor(Context, int)
     */
    @ColorInt
    public int getColor(Context context) {
        return ContextCompat.getColor(context, getColorRes());
    }

    /**
     * 颜色名称
     * @param context 应用上下文
     * @param capitalize 英文首字大写
     * @return 颜色名称
     */
    public String getName(Context context, boolean capitalize) {
        String name;
        switch (hue) {
            case 1:
                name = context.getString(StringIds.red);
                break;
            case 2:
                name = context.getString(StringIds.pink);
                break;
            case 3:
                name = context.getString(StringIds.purple);
                break;
            case 4:
                name = context.getString(StringIds.deepPurple);
                break;
            case 5:
                name = context.getString(StringIds.indigo);
                break;
            case 6:
                name = context.getString(StringIds.blue);
                break;
            case 7:
                name = context.getString(StringIds.lightBlue);
                break;
            case 8:
                name = context.getString(StringIds.cyan);
                break;
            case 9:
                name = context.getString(StringIds.teal);
                break;
            case 10:
                name = context.getString(StringIds.green);
                break;
            case 11:
                name = context.getString(StringIds.lightGreen);
                break;
            case 12:
                name = context.getString(StringIds.lime);
                break;
            case 13:
                name = context.getString(StringIds.yellow);
                break;
            case 14:
                name = context.getString(StringIds.amber);
                break;
            case 15:
                name = context.getString(StringIds.orange);
                break;
            case 16:
                name = context.getString(StringIds.deepOrange);
                break;
            case 17:
                name = context.getString(StringIds.brown);
                break;
            case 18:
                name = context.getString(StringIds.grey);
                break;
            case 19:
                name = context.getString(StringIds.blueGrey);
                break;
            default:
                name = null;
                break;
        }
        // A hue outside 1 to 19 leaves name null, and string concatenation writes it as "null".
        // Hue 1 with shade 500 gives the red name followed by " 500".
        String result = name + " " + shade;
        if (capitalize) {
            // Only the first character is upper-cased, so the shade number and the rest of the
            // name keep their case.
            return result.substring(0, 1).toUpperCase() + result.substring(1);
        }
        return result;
    }

    /**
     * 返回颜色 ID
     * @return 颜色ID
     */
    @ColorRes
    public int getColorRes() {
        // The resource comes only from the hue and normalized shade pair. getColor resolves it, so
        // both methods agree unless a subclass overrides one of them.
        return ColorTable.getColorRes(hue, shade);
    }

    /**
     * 返回合适的文字颜色
     * @param context 应用上下文
     * @return 文字颜色
     */
    @ColorInt
    public int getTextColor(Context context) {
        // Palette.Swatch is built with population 0, which does not affect the text color.
        // getTitleTextColor picks a white or black, with alpha, that contrasts enough with this
        // color.
        return new Palette.Swatch(getColor(context), 0).getTitleTextColor();
    }

    /**
     * @return 同色调更深的颜色
     */
    public MaterialColor darker() {
        // Shade 500 becomes 400 before normalization. Lower bounds are handled by ColorTable, not
        // here.
        return new MaterialColor(hue, shade - 100);
    }
}
