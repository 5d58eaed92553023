/*
 * Makes IceboxListActivity available under this package's name as an empty subclass that adds
 * nothing.
 */
package com.mirotra.icebox;

import app.ui.main.IceboxListActivity;

public class BindingAliasC extends IceboxListActivity {
}
