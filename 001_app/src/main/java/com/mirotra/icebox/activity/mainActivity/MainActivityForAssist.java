package com.mirotra.icebox.activity.mainActivity;

import app.base.BaseActivity;

/**
 * Opened in a cleared task when a test code activates.
 */
public class MainActivityForAssist extends BaseActivity{
}
