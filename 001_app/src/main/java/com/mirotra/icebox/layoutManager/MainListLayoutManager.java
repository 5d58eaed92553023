package com.mirotra.icebox.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lays the main grid out in a fixed number of columns.
 */
public class MainListLayoutManager extends GridLayoutManager {

    public MainListLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
