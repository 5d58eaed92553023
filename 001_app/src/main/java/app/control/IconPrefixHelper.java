/*
 * Applies the user's chosen frozen-app display style to icons and labels. Rx transformers convert
 * a Drawable to a Bitmap and duotone it when the app is frozen and the style is GREY_ICON. The
 * label helpers add or strip a fixed prefix when the style is NAME_PREFIX.
 */
package app.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java8.util.Objects;

import app.data.AppSettings;

public class IconPrefixHelper {
    public enum IconStyle {
        NONE, // 不对应用名称处理
        GREY_ICON, // 灰色样式
        NAME_PREFIX; // 叠加字加前缀符号已表示冰冻

    }

    /**
     * Null on either side gives false; otherwise it matches directly or after every occurrence of
     * the prefix is removed, so prefix+"Maps" equals "Maps".
     */
    public static boolean equalsIgnoringPrefix(CharSequence appNameUI, String name) {
        if (Objects.isNull(appNameUI) || Objects.isNull(name)) {
            return false;
        }

        return TextUtils.equals(appNameUI, name) || TextUtils.equals(appNameUI.toString().replace("\u2744\ufe0f", ""), name);
    }

    /**
     * Chains drawableToBitmap into bitmapIconTransformer, so drawables get the same grey treatment
     * as bitmaps.
     */
    public static SingleTransformer<Drawable, Bitmap> drawableIconTransformer(final Context context, final boolean frozen) {
        return play -> applyIconTransform(context, frozen, play);
    }

    public static SingleTransformer<Bitmap, Bitmap> bitmapIconTransformer(final Context context, final boolean frozen) {
        return play -> applyGreyIconSingle(frozen, context, play);
    }

    private static SingleSource applyGreyIconSingle(boolean frozen, Context context, Single<Bitmap> play) {
        return play.map(b -> applyGreyIcon(frozen, context, b));
    }

    // 灰色样式时对冰冻应用图标使用双色化
    private static Bitmap applyGreyIcon(boolean frozen, Context context, Bitmap b) {
        // Only a frozen app under GREY_ICON is recoloured, with two color resources; every other
        // case returns the same bitmap.
        return (frozen && AppSettings.getFrozenDisplayStyle() == IconStyle.GREY_ICON) ? BitmapUtils.duotone(b,
                ContextCompat.getColor(context, 2131099739),
                ContextCompat.getColor(context, 2131099733)
        ) : b;
    }

    private static SingleSource applyIconTransform(Context context, boolean frozen, Single<Drawable> play) {
        return play
                .map(BitmapUtils::drawableToBitmap)
                .compose(bitmapIconTransformer(context, frozen));
    }

    /**
     * 获得 用户偏好的 应用名称 字符串。
     */
    public static String addNamePrefix(String label, boolean frozen) {
        // Null or empty labels come back unchanged, so null stays null here.
        if (TextUtils.isEmpty(label)) {
            return label;
        }

        if (frozen && AppSettings.getFrozenDisplayStyle() == IconStyle.NAME_PREFIX) {
            return "\u2744\ufe0f" + label;
        }

        return label;
    }

    /**
     * Never returns null: null or empty gives "", and all occurrences of the prefix are removed,
     * not only a leading one.
     */
    public static String stripNamePrefix(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        return label.toString().replace("\u2744\ufe0f", "");
    }
}
