/*
 * Stateless bitmap helpers for icons and images: drawable-to-bitmap conversion, PNG round-tripping
 * through byte arrays, desaturation and two-colour duotone mapping, sampled decoding from a
 * content URI, scale-and-centre-crop, overlaying one bitmap near the lower right of another, and
 * conversion to a ZXing BinaryBitmap. Several helpers build on each other: duotone uses saturate
 * and getPixelArray, overlay uses centerCrop, and decodeSampledUri uses sampleSize to pick a
 * power-of-two decode factor.
 */
package app.control;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import lombok.SneakyThrows;

public class BitmapUtils {

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic size, or 1x1 when either dimension is not positive, as
     * with drawables that report -1.
     */
    public static @Nullable
    Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable drawable1 = (BitmapDrawable) drawable;
            if (drawable1.getBitmap() != null) {
                return drawable1.getBitmap();
            }
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas before drawing, otherwise the drawable paints into
        // whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The output is lossless PNG, and toBitmap can decode these bytes back into a bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap toBitmap(byte[] bitmapData) {
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
    }

    private static int[] getPixelArray(Bitmap bmpOriginal) {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();

        // Pixels are packed ARGB ints in row-major order with a stride equal to the width, so the
        // pixel at (x, y) sits at y * width + x.
        int[] pixels = new int[width * height];

        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Maps each pixel's grey level onto a ramp from color1 at black to color2 at white, keeping
     * the pixel's alpha.
     */
    public static Bitmap duotone(Bitmap bitmap, @ColorInt int color1, @ColorInt int color2) {

        // The masks leave each component in its shifted bit position, so the interpolation below
        // works on shifted values and the final masks trim anything that spills into neighbouring
        // bits.
        final int r1 = (color1 & 0x00ff0000);
        final int g1 = (color1 & 0x0000ff00);
        final int b1 = (color1 & 0x000000ff);

        final int r2 = (color2 & 0x00ff0000);
        final int g2 = (color2 & 0x0000ff00);
        final int b2 = (color2 & 0x000000ff);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        // After desaturation to 0 the three channels are equal, so the blue byte alone stands for
        // brightness.
        bitmap = saturate(bitmap, 0);
        int[] pixels = getPixelArray(bitmap);

        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Example: a blue byte of 0xff gives whiteValue 1 and yields color2 exactly, 0x00
            // yields color1, and 0x80 gives about 0.5, roughly the midpoint of the two colours.
            final float whiteValue = (float) (pixel & 0x000000ff) / 0xff;
            final float blackValue = 1 - whiteValue;
            pixels[i] = (pixel & 0xff000000)
                    + ((int) (whiteValue * r2 + blackValue * r1) & 0x00ff0000)
                    + ((int) (whiteValue * g2 + blackValue * g1) & 0x0000ff00)
                    + ((int) (whiteValue * b2 + blackValue * b1) & 0x000000ff);
        }

        // The result keeps the width, height and config read before saturation.
        return Bitmap.createBitmap(pixels, width, height, config);
    }

    /**
     * Like drawableToBitmap, but shrinks drawables larger than the target box while keeping their
     * aspect ratio; drawables that fit are never enlarged, and a BitmapDrawable's bitmap is still
     * returned unscaled.
     */
    public static @Nullable
    Bitmap drawableToScaledBitmap(Drawable drawable, int targetWidth, int targetHeight) {

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable drawable1 = (BitmapDrawable) drawable;
            if (drawable1.getBitmap() != null) {
                return drawable1.getBitmap();
            }
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {

            // scale bitmap to fit within targetWidth and targetHeight
            float ratio = Math.min(
                    (float) targetWidth / drawable.getIntrinsicWidth(),
                    (float) targetHeight / drawable.getIntrinsicHeight());

            // A ratio of at least 1 means the drawable already fits on both sides.
            if (ratio >= 1) {
                // no downscaling needed, use the intrinsic size
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            } else {
                // need scale

                int width = Math.round(drawable.getIntrinsicWidth() * ratio);
                // Example: an intrinsic size of 400x200 with a 100x100 target gives min(0.25, 0.5)
                // = 0.25, so the bitmap becomes 100x50.
                int height = Math.round(drawable.getIntrinsicHeight() * ratio);

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            }

        }

        // no usable intrinsic size
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // basic sample size - minimum sample size = 1, power of 2

    private static int sampleSize(double maxNumOfPixels) {

        // highestOneBit rounds down to a power of two, so 3.0 becomes 2 and 5.0 becomes 4; values
        // below 1 floor to 0 and fall back to 1.
        int factor = Integer.highestOneBit((int) Math.floor(maxNumOfPixels));
        if (factor == 0) {
            return 1;
        } else {
            return factor;
        }
    }

    /**
     * Fetch and decode image and generate bitmap.
     * <p>
     * The image is loaded with a minimal size based on a target size.
     *
     * @param preferredConfig e.g.  Bitmap.Config.ARGB_8888 / RGB_565
     */

    @SneakyThrows
    public static @Nullable
    Bitmap decodeSampledUri(final ContentResolver resolver, final Uri uri, final int reqSize, final Bitmap.Config preferredConfig) {

        // one stream for reading the bounds, a fresh one for the actual decode
        try (final InputStream in = resolver.openInputStream(uri);
             final InputStream decodeIn = resolver.openInputStream(uri)) {

            Double sampleSize = null;
            // With reqSize zero or negative no bounds pass is made and the image is decoded at
            // full size.
            if (reqSize > 0) {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = preferredConfig;
                // This pass only fills outWidth and outHeight, and it consumes the first stream,
                // so the real decode must read from decodeIn.
                BitmapFactory.decodeStream(in, null, options);

                // Adjust extents of source for proper sampling
                final int width = options.outWidth;
                // A dimension of -1 means the bounds could not be read, and null is returned
                // without decoding.
                if (width == -1) {
                    return null;
                }

                final int height = options.outHeight;
                if (height == -1) {
                    return null;
                }

                final int size = (height > width) ? height : width;
                // The division is on ints before widening: a longest side of 1000 with reqSize 300
                // gives 3.0, which sampleSize turns into inSampleSize 2; images no larger than
                // reqSize get 1.0.
                sampleSize = (size > reqSize) ? ((double) (size / reqSize)) : 1.0;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize is set only when a bounds pass ran; otherwise the default applies.
            if (sampleSize != null) {
                options.inSampleSize = sampleSize(sampleSize);
            }

            options.inPreferredConfig = preferredConfig;
            // @SneakyThrows lets an IOException from opening or closing the streams propagate
            // without a throws clause.
            return BitmapFactory.decodeStream(decodeIn, null, options);
        }
    }

    // scales as needed, then crops the center
    public static Bitmap centerCrop(Bitmap srcBitmap, int cropWidth, int cropHeight) {
        return scaleAndCrop(srcBitmap, cropWidth, cropHeight, true);
    }

    /**
     * Scales the source until it covers the crop box on both sides, then cuts out the centred
     * cropWidth x cropHeight region; negative sizes return the source unchanged.
     */
    public static Bitmap scaleAndCrop(Bitmap srcBitmap, int cropWidth, int cropHeight, boolean scaleIfNeed) {
        if (cropWidth < 0 || cropHeight < 0) {
            return srcBitmap;
        }

        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        // calc ratio on width / height
        float widthRatio = ((float) srcWidth) / cropWidth;
        float heightRatio = ((float) srcHeight) / cropHeight;

        // source is smaller than the crop on both sides and upscaling is not wanted
        if (!scaleIfNeed && widthRatio < 1 && heightRatio < 1) {
            return srcBitmap;
        }

        // The smaller ratio picks the side that is scaled to match exactly; the other side
        // overflows and is trimmed evenly from both ends.
        if (widthRatio < heightRatio) {//the image height is longer
            Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, cropWidth, Math.round(((float) srcHeight) / widthRatio), true);
            return Bitmap.createBitmap(bitmap, 0, Math.round((bitmap.getHeight() - cropHeight) / 2.0f), cropWidth, cropHeight);
        } else {//the image width is longer
            // Example: a 200x100 source with a 50x50 crop gives ratios 4 and 2, so this branch
            // scales to 100x50 and cuts from x = 25.
            Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, Math.round(((float) srcWidth) / heightRatio), cropHeight, true);
            return Bitmap.createBitmap(bitmap, Math.round((bitmap.getWidth() - cropWidth) / 2.0f), 0, cropWidth, cropHeight);
        }
    }

    /**
     * Packed ARGB pixels feed ZXing's RGBLuminanceSource, which is wrapped in a HybridBinarizer to
     * give input a barcode reader can decode.
     */
    public static BinaryBitmap toBinaryBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    /**
     * Draws the source through a saturation colour matrix onto a new bitmap of the same size and
     * config; percent 0 gives greyscale and 1 leaves colours unchanged.
     */
    public static Bitmap saturate(Bitmap srcBitmap, float percent) {
        Bitmap finalBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(percent);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return finalBitmap;
    }

    public static Bitmap overlay(Bitmap firstBitmap, Bitmap secondBitmap, float secondBitmapProportion, float secondAxisXOffset, float secondAxisYOffset) {

        // Drawing goes onto a mutable copy, so firstBitmap itself is not modified.
        Bitmap bmOverlay = firstBitmap.copy(firstBitmap.getConfig(), true);

        Canvas canvas = new Canvas(bmOverlay);

        // The second bitmap is centre-cropped to the given proportion of the first's size, so 0.4
        // on a 100x100 base gives 40x40.
        Bitmap secondBitmap1 = centerCrop(secondBitmap,
                (int) (firstBitmap.getWidth() * secondBitmapProportion),
                (int) (firstBitmap.getHeight() * secondBitmapProportion));

        // In that example, zero offsets place the overlay at (60, 60), touching the lower-right
        // corner; positive offsets move it up and left.
        canvas.drawBitmap(secondBitmap1,
                firstBitmap.getWidth() * (1 - secondBitmapProportion) - secondAxisXOffset,
                firstBitmap.getHeight() * (1 - secondBitmapProportion) - secondAxisYOffset,
                null);
        return bmOverlay;
    }

}
