/*
 * Small string helpers: pulling out a brace segment, finding every case-insensitive match, null or
 * blank checks, and padding a float to two decimals.
 */
package app.control;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String extractBraceContent(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // Returns the text between a '{' and the following '/' on the same line, the first such
        // match winning, e.g. "a{bc/d}" gives "bc"; no match gives an empty string.
        Pattern pattern = Pattern.compile("(?<=\\{).*?(?=\\/)");
        Matcher m = pattern.matcher(source);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    public static List<Integer> findAllIndices(String source, String find) {
        String src = source.toLowerCase();
        String aim = find.toLowerCase();
        List<Integer> result = new ArrayList<>();
        // an empty needle matches everywhere and would never end the loop
        if (aim.isEmpty()) {
            return result;
        }
        int offset = 0;
        int where;
        while (0 <= (where = src.indexOf(aim, offset))) {
            result.add(where);
            // Stepping one past each hit finds overlapping matches, e.g. "AAA" searched for "aa"
            // gives [0, 1].
            offset = where + 1;
        }
        return result;
    }

    public static boolean isNullOrEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrBlank(@Nullable String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String formatFloat(float v) {
        // Pads Float.toString output to two decimals without rounding: 1.5f gives "1.50", 2.0f
        // gives "2.00", 1.125f stays "1.125"; with no dot, as for NaN, ".00" is appended.
        String floatString = v + "";
        String[] parts = floatString.split("\\.");
        if (parts.length == 1) {
            return floatString + ".00";
        } else {
            if (parts[1].length() == 1) {
                return floatString + "0";
            } else {
                return floatString;
            }
        }
    }
}
