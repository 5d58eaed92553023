/*
 * Wraps one immutable String name so it can travel as an object.
 */
package app.model3;

public class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
