package app.util2;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels for a context's display.
 */
public class DimensionUtil {

    /**
     * Rounded to the nearest pixel, so 48 dp at density 3 gives 144 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
