package app.toggle;

/**
 * A main-screen component that can hold an open state which the back key closes first.
 */
public interface Toggleable {

    /**
     * Closes one open layer if there is one. Returns true when it did, so back is consumed.
     */
    boolean isToggled();
}
