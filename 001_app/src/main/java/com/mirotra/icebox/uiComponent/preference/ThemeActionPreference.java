/*
 * Renders a row with two buttons that look active only while the "isDefault" preference is false,
 * and keeps them in sync by listening to AppSettings preferences while the row's view is attached
 * to a window. Clicking one button opens a reset confirmation. Clicking the other opens a backup
 * dialog, and a DialogDismissTask is posted for it.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mirotra.icebox.R;
import com.mirotra.icebox.provider.AppSettings;

public class ThemeActionPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnAttachStateChangeListener, View.OnClickListener {

    private Button passwordButton;
    private Button resetButton;
    private View rootView;

    public ThemeActionPreference(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThemeActionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ThemeActionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThemeActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshButtons() {
        SharedPreferences preferences = AppSettings.getPreferences();
        // A missing key counts as true, so both buttons stay inactive until "isDefault" is stored
        // as false.
        boolean isDefault = preferences.getBoolean("isDefault", true);
        setButtonEnabled(this.passwordButton, !isDefault);
        setButtonEnabled(this.resetButton, !isDefault);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.bz, parent, false);
        this.passwordButton = (Button) view.findViewById(R.id.hh);
        this.resetButton = (Button) view.findViewById(R.id.hg);

        // Kept so showBackupDialog can post to this view's message queue. It is null until
        // onCreateView has run.
        this.rootView = view;

        this.resetButton.setOnClickListener(this);
        this.passwordButton.setOnClickListener(this);
        // The listener is registered and unregistered in step with window attachment, so a
        // detached row holds no registration. Refreshing on attach picks up any change made while
        // the row was detached.
        view.addOnAttachStateChangeListener(this);

        return view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        this.refreshButtons();
        AppSettings.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        AppSettings.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any change to any key triggers a refresh, not only changes to "isDefault".
        this.refreshButtons();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. An id matching neither case does nothing.
        switch (v.getId()) {
            case R.id.hh:
                this.showBackupDialog();
                break;
            case R.id.hg:
                this.showResetDialog();
                break;
        }
    }

    private void setButtonEnabled(Button button, boolean enabled) {
        // Only clickability and text colour change. An "inactive" button still reports itself as
        // enabled to the framework.
        button.setClickable(enabled);
        int color = enabled ? R.color.i : R.color.c;
        button.setTextColor(ContextCompat.getColor(this.getContext(), color));
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this.getContext())
                .setTitle(R.string.bl)
                .setMessage(R.string.dw)
                .setPositiveButton(android.R.string.ok, new ResetConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showBackupDialog() {
        // The path is read once and then shared by the dialog's positive listener and the posted
        // task, so both act on the same value.
        final String path = AppSettings.getBackupPath();
        final AlertDialog dialog = new AlertDialog.Builder(this.getContext())
                .setTitle(R.string.h6)
                .setView(R.layout.b_)
                .setPositiveButton(R.string.bn, new BackupDialogListener(this, path))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Posting defers DialogDismissTask until after show() returns and the current message
        // finishes. It receives the same dialog and path.
        this.rootView.post(new DialogDismissTask(this, dialog, path));
    }
}
