package app.resources;

import com.mirotra.icebox.R;

/**
 * String ids of the palette colour names.
 */
public final class StringIds {
    public static final int red = R.string.color_name_red,
            pink = R.string.color_name_pink,
            purple = R.string.color_name_purple,
            deepPurple = R.string.color_name_deep_purple,
            indigo = R.string.color_name_indigo,
            blue = R.string.color_name_blue,
            lightBlue = R.string.color_name_light_blue,
            cyan = R.string.color_name_cyan,
            teal = R.string.color_name_teal,
            green = R.string.color_name_green,
            lightGreen = R.string.color_name_light_green,
            lime = R.string.color_name_lime,
            yellow = R.string.color_name_yellow,
            amber = R.string.color_name_amber,
            orange = R.string.color_name_orange,
            deepOrange = R.string.color_name_deep_orange,
            brown = R.string.color_name_brown,
            grey = R.string.color_name_grey,
            blueGrey = R.string.color_name_blue_grey,
            black = R.string.color_name_black,
            white = R.string.color_name_white;

    private StringIds() {
    }
}
