package app.ui.compat;

import model.CompatBase;

/**
 * Adds nothing to CompatBase; the body is empty.
 */
public class CompatBaseActivity extends CompatBase {
}
