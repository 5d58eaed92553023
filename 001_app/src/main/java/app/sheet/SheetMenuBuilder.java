package app.sheet;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu a {@link SheetMenuView} inflates and renders as rows; it is never shown as a popup.
 */
public class SheetMenuBuilder extends MenuBuilder {

    public SheetMenuBuilder(Context context) {
        super(context);
    }
}
