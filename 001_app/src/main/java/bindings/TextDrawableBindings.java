/*
 * Binding adapter that puts optional left and right drawables into a TextView's text as image
 * spans instead of compound drawables. Each drawable is sized to its intrinsic bounds and
 * optionally tinted. The current text is then rebuilt with a placeholder space at each end that
 * has a drawable, and each space is covered by an ImageSpan.
 */
package bindings;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.BindingAdapter;

import java8.util.Objects;

public class TextDrawableBindings {

    /**
     * With requireAll = false, any attribute not set in the layout arrives as null, which is why
     * the tints are boxed Integers rather than ints.
     */
    @BindingAdapter(value = {"drawableLeft", "drawableLeftTint", "drawableRight", "drawableRightTint"}, requireAll = false)
    public static void setDrawableSpans(TextView textView, Drawable left, @ColorInt Integer leftTint, Drawable
      right, @ColorInt Integer rightTint) {
        setDrawableBounds(left);
        setDrawableBounds(right);
        tintDrawable(left, leftTint);
        tintDrawable(right, rightTint);
        // The text is trimmed before padding, so the placeholder spaces from an earlier call are
        // dropped and do not pile up. With "Hi" and both drawables the result is " Hi " (length
        // 4); the spans cover [0,1) and [3,4).
        String paddedText = String.format("%s%s%s"
          , left == null ? "" : " "
          , Objects.requireNonNullElse(textView.getText(), "").toString().trim()
          , right == null ? "" : " ");
        SpannableString spannable = new SpannableString(paddedText);
        if (left != null) {
            spannable.setSpan(new ImageSpan(left), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (right != null) {
            // With an empty text and only a right drawable, the string is a single space, and the
            // span covers [0,1).
            spannable.setSpan(new ImageSpan(right), spannable.length() - 1, spannable.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    private static void setDrawableBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // ImageSpan draws within the drawable's bounds, so without this step a drawable that has
        // no bounds set would render at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }


    private static void tintDrawable(Drawable drawable, @ColorInt Integer tint) {
        if (drawable == null) {
            return;
        }
        if (tint == null) {
            return;
        }
        DrawableCompat.setTint(drawable, tint);
    }
}
