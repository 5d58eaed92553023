package com.mirotra.icebox.activity;

import app.base.BaseActivity;

/**
 * Tasker plugin editor. Disabled in the manifest; AppStartup enables it only for installs made
 * before the cutoff time.
 */
public class TaskerEditorActivity extends BaseActivity {
}
