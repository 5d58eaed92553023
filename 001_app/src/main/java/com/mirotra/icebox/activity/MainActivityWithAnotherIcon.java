/*
 * Same main screen as MainActivity under another activity class name.
 */
package com.mirotra.icebox.activity;

public class MainActivityWithAnotherIcon extends MainActivity {
}
