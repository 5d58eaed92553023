package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Single;

/**
 * Loads a drawable resource, possibly of another package's Resources, as a square bitmap.
 */
public class BitmapLoader {

    /**
     * The drawable is drawn into a sizeDp x sizeDp bitmap (converted with context's density).
     * Nothing is loaded until the Single is subscribed; a missing resource ends it with
     * Resources.NotFoundException.
     */
    public static Single<Bitmap> loadBitmap(Context context, Resources resources, int id, int sizeDp) {
        return Single.fromCallable(() -> drawBitmap(context, resources, id, sizeDp));
    }

    private static Bitmap drawBitmap(Context context, Resources resources, int id, int sizeDp) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, id, null);
        if (drawable == null) {
            throw new Resources.NotFoundException("Drawable " + id);
        }
        int size = Math.max(1, DimensionUtil.dpToPx(context, sizeDp));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
