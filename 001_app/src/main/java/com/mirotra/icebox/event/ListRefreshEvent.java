package com.mirotra.icebox.event;

/**
 * Asks the main grids to go back to their first row.
 */
public class ListRefreshEvent {
}
