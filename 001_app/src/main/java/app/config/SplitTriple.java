/*
 * Splits a zero-width-space separated string into up to three fields and leaves missing ones null.
 * Split drops trailing empty fields, so a, (empty), (empty) sets only first, while a, (empty), c
 * gives an empty second.
 */
package app.config;

public class SplitTriple {
    public final String first;
    public final String second;
    public final String third;

    private SplitTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static SplitTriple parse(String source) {
        String[] s = source.split("\u200b");
        return new SplitTriple(s.length > 0 ? s[0] : null,
                s.length > 1 ? s[1] : null,
                s.length > 2 ? s[2] : null);
    }
}
