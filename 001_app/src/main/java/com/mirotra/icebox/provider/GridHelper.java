package com.mirotra.icebox.provider;

/**
 * Size of the main grid's cards.
 */
public class GridHelper {

    /**
     * Factor on the card width when columns are counted; cards keep their layout width.
     */
    public static float getCardScale() {
        return 1f;
    }
}
