/*
 * Measures how much of a drawable's square is visibly covered and returns a shrink factor when
 * that share exceeds a limit. One instance owns an ALPHA_8 bitmap, its canvas, a byte copy of its
 * pixels and two per-row edge arrays, all sized to one side length, so getScale is synchronized.
 * It draws the drawable, copies the alpha bytes out and records each row's first and last visible
 * pixel. It then straightens those edges with smoothEdge and compares the enclosed area with both
 * the bounding box and the full drawn region.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public class IconNormalizer {
    /**
     * Alpha values above this, out of 255, count as visible; fainter pixels are ignored.
     */
    private static final int ICON_VISIBILITY_THRESHOLD = 40;
    private static final float LEGACY_ICON_SCALE = .7853982f;
    private static final float MAX_SQUARE_AREA_FACTOR = 0.6597222f;
    private static final float MAX_CIRCLE_AREA_FACTOR = 0.6232639f;
    /**
     * Created lazily by getInstance without locking; only getScale is synchronized.
     */
    private static IconNormalizer instance;
    /**
     * Per row, the x of the first and last visible pixel, or -1 for an empty row; smoothEdge
     * rewrites them in place.
     */
    private final float[] rowLeftEdges;
    private final float[] rowRightEdges;
    private int size;
    private byte[] pixelBuffer;
    private Bitmap bitmap;
    private Canvas canvas;

    public IconNormalizer(int size) {
        this.size = size;
        // ALPHA_8 stores one byte per pixel, which lets pixelBuffer hold size*size bytes that are
        // read row by row.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
        canvas = new Canvas(bitmap);
        pixelBuffer = new byte[this.size * this.size];
        rowLeftEdges = new float[this.size];
        rowRightEdges = new float[this.size];
    }

    public static IconNormalizer getInstance() {
        if (instance == null) {
            // Twice the system app icon size in pixels gives the side of the scratch bitmap.
            int size = Resources.getSystem().getDimensionPixelSize(android.R.dimen.app_icon_size) * 2;
            instance = new IconNormalizer(size);
        }
        return instance;
    }

    /**
     * Returns the amount by which the {@code drawable} should be scaled so that its visible
     * area does not exceed the expected share of its bounds.
     */
    public synchronized float getScale(Drawable drawable) {
        // A drawable larger than the bitmap is shrunk to fit, keeping its aspect: with size 96 and
        // an intrinsic 192x96, max is 192, giving 96x48. A zero or negative dimension falls back
        // to the full side.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width > 0 && height > 0) {
            if (width > size || height > size) {
                int max = Math.max(width, height);
                width = size * width / max;
                height = size * height / max;
            }
        } else {
            width = (width <= 0 || width > size ? this.size : width);
            height = (height <= 0 || height > size ? this.size : height);
        }

        // The bitmap is reused, so without clearing, a smaller drawable would leave the previous
        // icon's pixels around it.
        bitmap.eraseColor(Color.TRANSPARENT);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // Wrapping and rewinding makes the copy start at index 0 of pixelBuffer.
        ByteBuffer buffer = ByteBuffer.wrap(pixelBuffer);
        buffer.rewind();
        bitmap.copyPixelsToBuffer(buffer);

        int topY = -1;
        int bottomY = -1;
        int leftX = size +1;
        int rightX = -1;
        int offset = 0;
        // Only the top-left width x height region is scanned; after each row, the remaining size -
        // width bytes are skipped to reach the next row's start.
        int rowSize = this.size - width;
        for (int y = 0; y < height; y++) {
            int leftMostX = -1;
            int rightmostX = -1;
            for (int x = 0; x < width; x++) {
                if ((pixelBuffer[offset] & 0xFF) > ICON_VISIBILITY_THRESHOLD) {
                    if (leftMostX == -1) {
                        leftMostX = x;
                    }
                    rightmostX = x;
                }
                offset++;
            }
            offset += rowSize;
            rowLeftEdges[y] = leftMostX;
            rowRightEdges[y] = rightmostX;
            if (leftMostX != -1) {
                if (topY == -1) {
                    topY = y;
                }
                leftX = Math.min(leftX, leftMostX);
                rightX = Math.max(rightX, rightmostX);
                bottomY = y;
            }
        }
        // No pixel passed the threshold, so there is nothing to measure and no scaling.
        if (topY == -1 || rightX == -1) {
            return 1f;
        }
        smoothEdge(rowLeftEdges, 1, topY, bottomY);
        smoothEdge(rowRightEdges, -1, topY, bottomY);
        // Area is the sum of the smoothed row widths, counting both end pixels, so a row with
        // edges 10 and 19 adds 10.
        float area = 0;
        for (int y = 0; y < height; y++) {
            float rowLeft = rowLeftEdges[y];
            if (rowLeft > -1f)
                area += rowRightEdges[y] - rowLeft + 1;
        }
        float scaleRequired;
        // relativeDiff is the share of its own bounding box that the shape fills: 1 for a full
        // rectangle and lower for rounder or irregular shapes. Below LEGACY_ICON_SCALE the fixed
        // square limit applies; otherwise the limit rises linearly as the fill falls.
        float boundingArea = (float) (bottomY + 1 - topY) * (rightX + 1 - leftX);
        float relativeDiff = area / boundingArea;
        if (relativeDiff < LEGACY_ICON_SCALE) {
            scaleRequired = MAX_SQUARE_AREA_FACTOR;
        } else {
            scaleRequired = MAX_CIRCLE_AREA_FACTOR + (1 - relativeDiff) * 0.16988818f;
        }
        // iconArea is the covered share of the whole drawn region, and only above the limit is a
        // factor returned, one whose square brings it down to the limit. A fully opaque square
        // gives relativeDiff 1, limit 0.6232639, iconArea 1 and a scale of about 0.789.
        float iconArea = area / (width * height);
        return iconArea > scaleRequired ? (float) Math.sqrt(scaleRequired / iconArea) : 1f;
    }

    /**
     * Replaces the edge values between {@code topY} and {@code bottomY} with straight segments,
     * keeping the edge bent in the given {@code direction}.
     */
    private static void smoothEdge(float[] array, int direction, int topY, int bottomY) {
        // Holds, for each row, the slope of the segment that covers it, which the backtracking
        // step reads.
        float secantSquare[] = new float[array.length - 1];

        int startX = -1;
        float prevSecant = Float.MAX_VALUE;
        // Walks the rows below topY; each non-empty row y ends a segment that starts at row
        // startX, and every row in between is overwritten by linear interpolation along that
        // segment.
        for (int y = topY + 1; y <= bottomY; y++) {
            float x0 = array[y];
            // Empty row.
            if (x0 <= -1) {
                continue;
            }

            if (prevSecant == Float.MAX_VALUE) {
                startX = topY;
            } else {
                float x1 = array[y];
                float secant = (x1 - array[startX]) / (y - startX);

                float diff = secant - prevSecant;
                // When the slope turns against direction (+1 for left edges, -1 for right), startX
                // steps back over earlier rows until the slope from one of them agrees with the
                // slope stored there, so the segment bridges the dent.
                if (diff * direction < 0) {
                    // The secant direction is different from the concavity.
                    // Look back to find the most appropriate start point.
                    while (startX > topY) {
                        startX--;
                        secant = (x1 - array[startX]) / (y - startX);

                        if ((secant - secantSquare[startX]) * direction >= 0) {
                            break;
                        }
                    }
                }
            }

            prevSecant = (array[y] - array[startX]) / (y - startX);

            // Set all the values between startX and y to the secant.
            for (int i = startX; i < y; i++) {
                secantSquare[i] = prevSecant;
                array[i] = array[startX] + (i - startX) * prevSecant;
            }

            // The current row becomes the start of the next segment.
            startX = y;
        }
    }
}
