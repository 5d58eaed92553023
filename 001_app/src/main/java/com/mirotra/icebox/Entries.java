package com.mirotra.icebox;

import app.ui.main.IceboxListActivity;

/**
 * Entry classes named by the manifest. DetailActivity is the recommended-apps page opened on
 * its own (IceboxListActivity.openDetailActivity).
 */
public class Entries {

    public static class DetailActivity extends IceboxListActivity {
    }
}
