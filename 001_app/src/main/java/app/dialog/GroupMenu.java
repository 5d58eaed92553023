/*
 * Shows a popup menu that moves a given list of apps into an existing tab or into a new one. Each
 * tab becomes a menu item whose id is the tab id, and one extra item has id 6553. Picking a tab
 * writes that tab into every app's management. The extra item opens a name dialog whose input
 * NameWatcher validates and confirmMove applies. The callback, if set, runs after the apps are
 * moved.
 */
package app.dialog;

import app.base.BaseActivity;
import app.config.TabNameStore;
import app.model3.OrderedIndex;

import com.mirotra.icebox.R;

import rxutil.EventBus;

import ui.LifecycleDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.mirotra.icebox.model.AppInfo;

import java.util.List;

public class GroupMenu {

    private final PopupMenu menu;
    private final Context context;
    final TabNameStore manager;
    private GroupMenu.Callback callback;

    public GroupMenu(Context context, View anchor, List<AppInfo> apps) {
        this.context = context;
        manager = TabNameStore.getInstance(context.getApplicationContext());
        menu = new PopupMenu(context, anchor);
        for (int tabId : manager.getTabIds()) {
            menu.getMenu().add(0, tabId, 0, manager.getTabName(tabId));
        }
        // Extra entry that creates a new group
        menu.getMenu().add(0, 6553, 0, "+ " + context.getString(R.string.group));
        menu.setOnMenuItemClickListener(item -> this.onMenuItemClicked(context, apps, item));
    }

    /**
     * Ignores OK until the name is valid. It then adds the tab, posts event code 1 and assigns the
     * returned tab id to every app before notifying the callback.
     */
    private void confirmMove(boolean[] confirmedMove, AlertDialog dialog, String[] nameInput, List<AppInfo> apps, View v) {
        if (!confirmedMove[0]) return;
        dialog.dismiss();
        int newTabId = manager.addTab(nameInput[0]);
        EventBus.getInstance().post(new OrderedIndex(1));
        for (AppInfo app : apps) {
            app.editManagement(context).setTab(newTabId).apply();
        }
        if (callback != null) {
            callback.onChanged();
        }
    }

    /**
     * Always returns true, so the menu treats the click as handled. The builder's show() returns a
     * dialog that is already shown, so its input and button can be found at once. The one-element
     * arrays are shared with NameWatcher.
     */
    private boolean onMenuItemClicked(Context context, List<AppInfo> apps, MenuItem item) {
        int targetTabId = item.getItemId();
        if (targetTabId == 6553) {
            String[] nameInput = {""};
            boolean[] confirmedMove = {false};
            AlertDialog dialog = new LifecycleDialogBuilder(context)
                    .setTitle(R.string.group)
                    .setView(R.layout.text_input_view)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(true)
                    .show();
            TextView textView = dialog.findViewById(R.id.text_input);
            View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            textView.addTextChangedListener(new NameWatcher(this, nameInput, confirmedMove));
            okButton.setOnClickListener(v -> this.confirmMove(confirmedMove, dialog, nameInput, apps, v));
        } else {
            for (AppInfo app : apps) {
                app.editManagement(this.context).setTab(targetTabId).apply();
            }
            if (callback != null) {
                callback.onChanged();
            }
        }
        return true;
    }

    @UiThread
    private void showMenu() {
        menu.show();
    }

    public GroupMenu setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shows the menu only when the context is a BaseActivity, scheduled through runUntilDestroy.
     * For any other context nothing is shown.
     */
    public void display() {
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).runUntilDestroy(() -> GroupMenu.this.showMenu());
        }
    }

    public interface Callback {
        void onChanged();
    }
}
