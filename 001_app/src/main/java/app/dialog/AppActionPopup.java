/*
 * Shows a drop-down popup under a tab strip with actions for the tab at the position set through
 * setPosition: freeze or unfreeze every app in it, move it left or right, rename it, add a new
 * tab, delete it, or pin a shortcut. onClick dismisses the popup and dispatches by view id. The
 * app actions load all apps, keep those whose tab matches, and hand them to AppFreezer off the
 * main thread. Tab edits go to TabNameStore and then post an OrderedIndex on the EventBus. Callers
 * must call setPosition before show2, because position starts at Integer.MIN_VALUE and every
 * action reads it.
 */
package app.dialog;

import app.activity.BaseActivity;
import app.config.TabNameStore;
import app.config.UsageTracker;
import app.control.AppFilters;
import app.control.FolderShortcuts;
import app.data.AppInfoRepository;
import app.data.ManagedAppQuery;
import app.engine.AppFreezer;
import app.model3.OrderedIndex;
import app.util2.DimensionUtil;
import app.util2.ErrorReporter;
import app.util2.PendingIntentFlags;
import app.util2.SdkVersion;

import com.mirotra.icebox.R;

import rxutil.EventBus;

import ui.LifecycleDialogBuilder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.uiComponent.view.theme.ClickableTabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppActionPopup implements View.OnClickListener {
    private final PopupWindow popupWindow;
    private final View contentView;
    private final BaseActivity host;
    private final ClickableTabLayout anchor;
    private final TabNameStore appManager;
    /**
     * Tab position that every action uses. It stays Integer.MIN_VALUE until setPosition is called
     * and is passed on unchecked.
     */
    private int position = Integer.MIN_VALUE;

    /**
     * Inflates the menu with a null parent and routes all eight entries to this class's onClick.
     * The pin entry and the view with the numeric id first get SDK-dependent visibility, then both
     * are set to GONE.
     */
    public AppActionPopup(BaseActivity host, ClickableTabLayout anchor) {
        this.host = host;
        this.anchor = anchor;
        this.popupWindow = new PopupWindow(host);
        this.appManager = TabNameStore.getInstance(host.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_group, null);
        contentView.findViewById(R.id.item_app_apply).setOnClickListener(this);
        contentView.findViewById(R.id.item_app_hide).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_left).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_rename).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_right).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_pin).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_add).setOnClickListener(this);
        contentView.findViewById(R.id.item_group_delete).setOnClickListener(this);

        contentView.findViewById(R.id.item_group_pin)
                .setVisibility(SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O) ? View.VISIBLE : View.GONE);
        contentView.findViewById(2131296705)
                .setVisibility(!SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O) ? View.GONE : View.VISIBLE);
        // The pin entries end up hidden on every SDK level
        contentView.findViewById(R.id.item_group_pin).setVisibility(View.GONE);
        contentView.findViewById(2131296705).setVisibility(View.GONE);

        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(host, R.color.shallow)));
        // Elevation is converted from 8dp to pixels. Width comes from a dimension resource and
        // height follows the content. Focusable lets the popup take focus while it is open.
        popupWindow.setElevation(DimensionUtil.dpToPx(host, 8f));
        popupWindow.setWidth(host.getResources().getDimensionPixelOffset(R.dimen.WidthPopupWindow));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
    }

    /**
     * Collects the list into a right-sized array. An empty tab gives an empty array, which still
     * reaches AppFreezer.
     */
    private static AppInfo[] toAppInfoArray(List<AppInfo> list) {
        return list.toArray(new AppInfo[0]);
    }

    /**
     * Apply passes every app of the tab to freezeInfos, while unfreezeApps uses unfreezeInfos.
     */
    private void applyToApps(AppInfo[] apps) {
        AppFreezer.freezeInfos(this.host, apps);
    }

    /**
     * Moves the tab at offset by targetIndex, which onClick passes as -1 or 1. It then posts an
     * OrderedIndex with code 3 whose order is that same -1 or 1.
     */
    private void updateState(int offset, int targetIndex) {
        appManager.moveTab(offset, targetIndex);
        EventBus.getInstance().post(new OrderedIndex(3).setOrder(targetIndex));
    }

    /**
     * Opens a rename dialog prefilled with the tab's current name. The one-element arrays let the
     * watcher and the OK listener share mutable state. confirmed starts true, so OK on the
     * unchanged name renames the tab to the same value.
     */
    private void showRenameDialog(int index) {
        String[] validName = {this.appManager.getTabName(index)};
        boolean[] confirmed = {true};
        AlertDialog dialog = new LifecycleDialogBuilder(this.host)
                .setTitle(R.string.rename)
                .setView(R.layout.text_input_view)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
        dialog.show();
        // Views are looked up after show(), because the dialog's content and buttons exist only
        // once it is shown.
        final TextView input = dialog.findViewById(R.id.text_input);
        final View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        input.setText(this.appManager.getTabName(index));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text, e.g. "  Work " becomes "Work". The text counts as valid
                // only if it is non-empty and hasOtherName reports no clash for this index.
                validName[0] = String.valueOf(s).trim();
                confirmed[0] = !validName[0].isEmpty() && !appManager.hasOtherName(validName[0], index);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Replacing the positive button's click listener keeps the dialog open on invalid input,
        // since AlertDialog auto-dismisses only through its own handler. A valid click dismisses,
        // renames and posts event code 2.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!confirmed[0])
                    return;
                dialog.dismiss();
                appManager.renameTab(index, validName[0]);
                EventBus.getInstance().post(new OrderedIndex(2));
            }
        });
    }

    /**
     * Same flow as the rename dialog, but for a new tab. The name starts empty and confirmed
     * starts false, so OK does nothing until a non-empty name unknown to containsName is typed.
     */
    private void showAddDialog() {
        String[] validName = {""};
        boolean[] confirmed = {false};
        AlertDialog dialog = new LifecycleDialogBuilder(this.host)
                .setTitle(R.string.group)
                .setView(R.layout.text_input_view)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
        dialog.show();
        final TextView input = dialog.findViewById(R.id.text_input);
        final View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validName[0] = String.valueOf(s).trim();
                confirmed[0] = !validName[0].isEmpty() && !appManager.containsName(validName[0]);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        okButton.setOnClickListener(v -> this.onRenameConfirmed(confirmed, dialog, validName, v));
    }

    /**
     * Returns early below Android O, which shortcut pinning requires. Otherwise the shortcut is
     * built for the current position and requestPin runs on the main thread, with errors going to
     * ErrorReporter.
     */
    private void pinToHome() {
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.O)) return;
        FolderShortcuts.createShortcut(host, position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::requestPin, ErrorReporter::reportError);
    }

    /**
     * Loads every app and keeps those whose tab matches index. It builds the array on a
     * computation thread and calls unfreezeApps on an io thread.
     */
    private void unfreezeGroup(int index) {
        AppInfoRepository.getAllApps().getAppsSingle(host)
                .compose(AppFilters.tabIdFilter(index))
                .map(AppActionPopup::toInfoArray)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(this::unfreezeApps, ErrorReporter::reportError);
    }

    /**
     * Checks synchronously whether any managed app sits in the tab. The warning message appears
     * only when one does, and isEmpty is passed on so that deletion can skip the app cleanup.
     */
    private void showDeleteConfirm(int index) {
        boolean isEmpty = ManagedAppQuery.getInstance(this.host).listByTab(index).isEmpty();
        AlertDialog.Builder builder = new LifecycleDialogBuilder(this.host)
                .setTitle(host.getString(R.string.dialog_title_delete_group, appManager.getTabName(index)));
        String message = isEmpty ? "" : host.getString(R.string.dialog_content_contains_frozen);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> this.onDeleteConfirmed(index, isEmpty, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Same pipeline as unfreezeGroup but ends in applyToApps, so the freeze call also runs on an
     * io thread.
     */
    private void loadAndApply(int index) {
        AppInfoRepository.getAllApps().getAppsSingle(this.host)
                .compose(AppFilters.tabIdFilter(index))
                .map(AppActionPopup::toAppInfoArray)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(this::applyToApps, ErrorReporter::reportError);
    }

    /**
     * Serves the add dialog despite its name. It ignores clicks while the name is invalid;
     * otherwise it dismisses, adds a tab with the trimmed name and posts event code 1.
     */
    private void onRenameConfirmed(boolean[] confirmed, AlertDialog dialog, String[] validName, View okButton) {
        if (!confirmed[0]) return;
        dialog.dismiss();
        appManager.addTab(validName[0]);
        EventBus.getInstance().post(new OrderedIndex(1));
    }

    /**
     * Wraps the shortcut's result intent in a broadcast PendingIntent with request code 0. Its
     * IntentSender is passed as the callback, so the system sends that broadcast once the pin
     * request is accepted.
     */
    private void requestPin(ShortcutInfo info) {
        ShortcutManager manager2 = this.host.getSystemService(ShortcutManager.class);
        Intent pinRequest = manager2.createShortcutResultIntent(info);
        PendingIntent pi = PendingIntent.getBroadcast(this.host, 0, pinRequest, PendingIntentFlags.FLAGS);
        manager2.requestPinShortcut(info, pi.getIntentSender());
    }

    private void unfreezeApps(AppInfo[] apps) {
        AppFreezer.unfreezeInfos(this.host, apps);
    }

    private static AppInfo[] toInfoArray(List<AppInfo> list) {
        return list.toArray(new AppInfo[0]);
    }

    /**
     * Removes the app from management. It is called for each app while its tab is deleted.
     */
    private void unmanageApp(AppInfo info) {
        info.editManagement(host).remove();
    }

    private void clearUsage(AppUIDInfo info) {
        UsageTracker.getInstance(host).clearUsage(info);
    }

    private static AppUIDInfo[] toUidArray(List<AppUIDInfo> list) {
        return list.toArray(new AppUIDInfo[0]);
    }

    private void unfreezeUids(AppUIDInfo[] uids) {
        AppFreezer.unfreezeUids(host, uids);
    }

    /**
     * Removes the tab and posts event code 4 first. If the tab held managed apps, each app in it
     * is unmanaged, turned into an AppUIDInfo and has its usage cleared, and the collected UIDs
     * are unfrozen. The chain subscribes on io, and unfreezeUids runs on a computation thread.
     */
    private void onDeleteConfirmed(int index, boolean isEmpty, DialogInterface dialog, int which) {
        appManager.removeTab(index);
        EventBus.getInstance().post(new OrderedIndex(4));
        if (isEmpty) return;
        AppInfoRepository.getAllApps().getAppsSingle(host)
                .compose(AppFilters.tabIdFilter(index))
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(this::unmanageApp)
                .map(AppUIDInfo::from)
                .doOnNext(this::clearUsage)
                .toList()
                .map(AppActionPopup::toUidArray)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .subscribe(this::unfreezeUids, ErrorReporter::reportError);
    }

    /**
     * Returns this so a caller can chain setPosition(...).show2().
     */
    public AppActionPopup setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Offers delete only when more than one tab exists, so the last tab cannot be removed. The x
     * offset centres the popup under the anchor: an anchor of 1080px and a popup of 600px give
     * (1080-600)/2 = 240. Nothing is shown unless the host is started.
     */
    public void show2() {
        int groupCount = this.appManager.getTabCount();
        contentView.findViewById(R.id.item_group_delete).setVisibility(groupCount > 1 ? View.VISIBLE : View.GONE);
        int xOffset = (this.anchor.getWidth() - this.popupWindow.getWidth()) / 2;
        if (this.host.isStarted()) {
            popupWindow.showAsDropDown(this.anchor, xOffset, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before every action, including those that open a dialog.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.item_app_apply:
                loadAndApply(position);
                break;
            case R.id.item_app_hide:
                unfreezeGroup(position);
                break;
            case R.id.item_group_left:
                updateState(position, -1);
                break;
            case R.id.item_group_rename:
                showRenameDialog(position);
                break;
            case R.id.item_group_right:
                updateState(position, 1);
                break;
            case R.id.item_group_pin:
                pinToHome();
                break;
            case R.id.item_group_add:
                showAddDialog();
                break;
            case R.id.item_group_delete:
                showDeleteConfirm(position);
        }
    }
}
