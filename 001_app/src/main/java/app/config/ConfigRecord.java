/*
 * Splits a zero-width-space separated string into name, value, extra and an enabled flag that is
 * true only for "true" ignoring case.
 */
package app.config;

public class ConfigRecord {
    public String keyName;
    public String keyValue;
    public String keyExtra;
    public boolean enabled;

    public ConfigRecord(String str) {
        // Needs four fields; fewer, counting trailing empty ones that split drops, throw
        // ArrayIndexOutOfBoundsException.
        String[] arr = str.split("\u200b");
        keyName = arr[0];
        keyValue = arr[1];
        keyExtra = arr[2];
        enabled = "true".equalsIgnoreCase(arr[3]);
    }
}
