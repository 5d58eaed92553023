/*
 * Parses a zero-width-space separated code, timestamp and optional label; a label that is blank
 * after trimming is stored as null.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java8.util.Optional;

public class IdTimestampRecord {
    public final int code;
    public final long timestamp;
    @Nullable
    public final String label;

    private IdTimestampRecord(int code, long timestamp, @Nullable String label) {
        this.code = code;
        this.timestamp = timestamp;
        this.label = label;
    }

    public static IdTimestampRecord parse(String source) {
        String[] s = source.split("\u200b");
        // Needs three fields, or ArrayIndexOutOfBoundsException is thrown, and a non-numeric code
        // or timestamp throws NumberFormatException; for the fields 7, 1500 and two spaces, the
        // label trims to empty and becomes null.
        return new IdTimestampRecord(Integer.valueOf(s[0]),
                Long.valueOf(s[1]),
                Optional.ofNullable(s[2])
                        .map(String::trim)
                        .filter(label -> !TextUtils.isEmpty(label))
                        .orElse(null));
    }
}
