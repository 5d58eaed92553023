/*
 * Adds no members; it behaves exactly as the MainActivity it extends.
 */
package com.mirotra.icebox.activity.mainActivity;

public class MainActivityHidden extends MainActivity {
}
