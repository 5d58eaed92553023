/*
 * Wraps one immutable int index so it can travel as an object.
 */
package app.model3;

public class IndexHolder {
    public final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
