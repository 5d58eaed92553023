/*
 * Draws a drawable into a new bitmap the size of the system app icon, fitted, centered and scaled
 * about the center by a given factor, and returns it wrapped as a BitmapDrawable. Every call
 * reuses one shared canvas and bounds rectangle, and rendering is marked for the UI thread.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import androidx.annotation.UiThread;

public class IconRenderer {
    private static IconRenderer instance;
    private final Canvas canvas;
    private final Rect bounds;
    private final int iconWidth;
    private final int iconHeight;

    public IconRenderer() {
        bounds = new Rect();
        canvas = new Canvas();
        // Every draw on this canvas has dithering removed and bitmap filtering added.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        iconHeight = (int) Resources.getSystem().getDimension(android.R.dimen.app_icon_size);
        iconWidth = iconHeight;
    }

    public static IconRenderer getInstance() {
        if (instance == null) instance = new IconRenderer();
        return instance;
    }

    @UiThread
    public Drawable renderIcon(Drawable drawable, float scale) {
        int width = iconWidth;
        int height = iconHeight;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (drawable instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) drawable;
            painter.setIntrinsicWidth(width);
            painter.setIntrinsicHeight(height);
        }
        if (width > 0 && height > 0) {
            Canvas canvas = this.canvas;
            Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // An oversized drawable is fitted keeping its aspect: with a 48 px icon and a 96x64
            // drawable, ratio 1.5 gives height 32, so the bounds become (0, 8, 48, 40). A drawable
            // that fits keeps its intrinsic size and is only centered.
            if (width < w || height < h) {
                float ratio = (float) w / h;
                if (w > h) height = (int) (width / ratio);
                else if (h > w) width = (int) (height * ratio);
                // The caller's bounds are saved here and restored after drawing, so the drawable
                // is left as it was.
                bounds.set(drawable.getBounds());
                int x = (iconWidth - width) / 2;
                int y = (iconHeight - height) / 2;
                drawable.setBounds(x, y, x + width, y + height);
            } else {
                bounds.set(drawable.getBounds());
                int x = (width - w) / 2;
                int y = (height - h) / 2;
                drawable.setBounds(x, y, x + w, y + h);
            }
            canvas.save();
            canvas.scale(scale, scale, iconWidth / 2, iconHeight / 2);
            drawable.draw(canvas);
            canvas.restore();
            drawable.setBounds(bounds);
            drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            // Detaches the bitmap so the shared canvas keeps no reference to the returned image.
            canvas.setBitmap(null);
        }
        return drawable;
    }
}
