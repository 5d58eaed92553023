package com.mirotra.icebox.activity.mainActivity;

/**
 * Has no behaviour of its own beyond MainActivity.
 */
public class MainAppActivity extends MainActivity {


}
