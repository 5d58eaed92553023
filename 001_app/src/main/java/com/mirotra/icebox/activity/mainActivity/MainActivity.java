package com.mirotra.icebox.activity.mainActivity;

import app.activity.BaseActivity;

/**
 * MainListFragmentView casts its Context to this type, so this activity must host that view.
 */
public class MainActivity extends BaseActivity{
}
