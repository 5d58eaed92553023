/*
 * Parses a position and an optional label from a zero-width-space separated string, falling back
 * to -1 and null for bad or missing fields. requireValid turns a non-positive position into an
 * InvalidItemException thrown without being declared, and that exception carries the item so a
 * handler can read its label.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ValidatedItem {
    public final int position;
    @Nullable
    public final String label;

    private ValidatedItem(int position, @Nullable String label) {
        this.position = position;
        this.label = label;
    }

    public static ValidatedItem parse(String source) {
        String[] s = source.split("\u200b");
        return new ValidatedItem(parseIntAt(s, 0), getStringAt(s, 1));
    }

    /**
     * Returns -1 when the array is null, too short, or holds a non-integer at index, so the field
     * x and a missing field both give -1.
     */
    private static int parseIntAt(@Nullable String[] arr, int index) {
        if (null != arr && arr.length > index) {
            String source = arr[index];
            try {
                return Integer.valueOf(source);
            } catch (Throwable ignored) {
                return -1;
            }
        }
        return -1;
    }

    @Nullable
    public static String getStringAt(@Nullable String[] arr, int index) {
        return arr != null && arr.length > index ? arr[index] : null;
    }

    public ValidatedItem requireValid() {
        // Only positions above 0 pass; 0 and the -1 fallback are both rejected.
        if (isPositive()) {
            return this;
        } else {
            // InvalidItemException is checked, but sneakyThrow lets requireValid throw it without
            // declaring it.
            throw sneakyThrow(new InvalidItemException(this));
        }
    }

    public boolean hasLabel() {
        return !TextUtils.isEmpty(label);
    }

    public boolean isPositive() {
        return position > 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class InvalidItemException extends Exception {
        private final ValidatedItem item;

        public InvalidItemException(ValidatedItem item) {
            this.item = item;
        }

        public String getLabel() {
            return item.label;
        }

        public boolean isLabelled() {
            return item.hasLabel();
        }
    }

}
