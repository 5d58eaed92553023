/*
 * Abstract base that fills in SupportMenuItem's keyboard-shortcut, modifier, tooltip,
 * content-description and icon-tint methods: setters store nothing, and getters return 0 or null.
 * A subclass therefore only has to implement the rest of the MenuItem contract.
 */
package app.sheet;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuItemStub implements SupportMenuItem {
    /**
     * The value is discarded; returning this keeps chained setter calls working.
     */
    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar, int altNumericKeyModifiers, int altAlphaKeyModifiers) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar, int numericModifiers) {
        return this;
    }

    /**
     * Reports no modifier keys whatever was passed to setNumericShortcut.
     */
    @Override
    public int getNumericModifiers() {
        return 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar, int alphaModifiers) {
        return this;
    }

    @Override
    public int getAlphabeticModifiers() {
        return 0;
    }

    @Override
    public SupportMenuItem setTooltipText(CharSequence tooltipText) {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    public SupportMenuItem setContentDescription(CharSequence contentDescription) {
        return this;
    }

    @Override
    public CharSequence getContentDescription() {
        return null;
    }

    /**
     * Tint settings are discarded, so getIconTintList and getIconTintMode return null however the
     * item was configured.
     */
    @Override
    public MenuItem setIconTintList(ColorStateList tintList) {
        return this;
    }

    @Override
    public ColorStateList getIconTintList() {
        return null;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        return this;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return null;
    }
}
