/*
 * Shows an app detail screen by inflating the activity_app_detail layout once the base activity's
 * onCreate has run.
 */
package com.mirotra.icebox.activity;

import android.os.Bundle;

import com.mirotra.icebox.R;
import app.base.BaseActivity;

public class AppDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
    }
}
