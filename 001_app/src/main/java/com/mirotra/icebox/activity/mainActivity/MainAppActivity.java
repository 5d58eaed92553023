package com.mirotra.icebox.activity.mainActivity;

import app.base.BaseActivity;

/**
 * Has no behaviour of its own beyond BaseActivity.
 */
public class MainAppActivity extends BaseActivity {


}
