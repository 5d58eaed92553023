/*
 * Holds a fixed id and a mutable order that stays 0 until set; setOrder returns this, so calls can
 * be chained.
 */
package app.model3;

public class OrderedIndex {
    public final int id;
    public int order;

    public OrderedIndex(int id) {
        this.id = id;
    }

    public OrderedIndex setOrder(int order) {
        this.order = order;
        return this;
    }
}
