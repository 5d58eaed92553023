/*
 * Pairs an integer id with an optional label; both a null label and the one-argument constructor
 * give an empty Optional.
 */
package app.model3;

import androidx.annotation.Nullable;

import java8.util.Optional;

public class IdWithLabel {
    public final int id;
    public final Optional<String> label;

    public IdWithLabel(int id) {
        this.id = id;
        this.label = Optional.empty();
    }

    public IdWithLabel(int id, @Nullable String label) {
        this.id = id;
        this.label = Optional.ofNullable(label);
    }
}
