/*
 * Empty subclass of MainActivity; a test code in ActivationActivity restarts into it.
 */
package com.mirotra.icebox.activity.mainActivity;

public class MainActivityForAssist extends MainActivity{
}
