package com.mirotra.icebox.event;

/**
 * The main grid's top padding changed: 0 while it scrolls freely, 1 dp while it is locked.
 */
public class PaddingTopEvent {
    public final int paddingTop;

    public PaddingTopEvent(int paddingTop) {
        this.paddingTop = paddingTop;
    }
}
