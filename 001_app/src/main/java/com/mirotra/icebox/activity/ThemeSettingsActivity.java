/*
 * Hosts the theme preference screen: onCreate inflates the layout, sets up the toolbar, installs a
 * ThemePreferenceFragment and hands it its XML resources and a selection listener. Resume and
 * pause events are forwarded to the fragment's lifecycle-aware preferences. On each resume, intent
 * data starting with the theme URL prefix is shown in a confirm dialog before ConfirmThemeListener
 * receives it. The shared AppSettings.themeDirty flag is consumed in onDestroy, where the theme is
 * reapplied unless the activity is being recreated.
 */
package com.mirotra.icebox.activity;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;

import com.mirotra.base.activity.BaseActivity;
import com.mirotra.icebox.R;
import com.mirotra.icebox.fragment.preference.ThemePreferenceFragment;
import com.mirotra.icebox.provider.AppSettings;
import com.mirotra.icebox.uiComponent.preference.lifecycle.ActivityLifecycleAware;
import com.mirotra.icebox.utils.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsActivity extends BaseActivity {

    /**
     * Assigned in onCreate by setupFragment, so onResume and onPause depend on onCreate having run
     * first.
     */
    public ThemePreferenceFragment themeFragment;
    /**
     * Guards onDestroy's theme reapply. It is true after onCreate completes and false once
     * recreate has been called on this instance.
     */
    private boolean created;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac);
        this.setupToolbar();
        this.setupFragment();
        this.loadThemeList();
        this.created = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // setupFragment commits its transaction asynchronously, yet this loop reads the fragment
        // instance directly from the field.
        for (ActivityLifecycleAware activityLifecycleAware : this.themeFragment.getLifecycleAwarePreferences()) {
            activityLifecycleAware.onActivityResumed(this);
        }
        // The theme link is checked on every resume, not only in onCreate; the intent's data is
        // cleared once handled.
        this.handleThemeLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleAware activityLifecycleAware : this.themeFragment.getLifecycleAwarePreferences()) {
            activityLifecycleAware.onActivityPaused(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // When recreate has run, created is false, so this step is skipped and themeDirty stays
        // true. The flag is then handled by a later onDestroy that follows an onCreate.
        if (created && AppSettings.themeDirty) {
            AppSettings.themeDirty = false;
            ThemeHelper.apply(this, false);
        }
    }

    @Override
    public void recreate() {
        this.created = false;
        super.recreate();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.e2);
        this.setSupportActionBar(toolbar);
        assert this.getSupportActionBar() != null;
        this.getSupportActionBar().setTitle(R.string.hh);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    private void setupFragment() {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        themeFragment = new ThemePreferenceFragment();
        fragmentTransaction.replace(R.id.e3, themeFragment);
        fragmentTransaction.commit();
    }

    private void loadThemeList() {
        List<Integer> themeIds = new ArrayList<>();
        themeIds.add(R.xml.k);
        // A single resource is passed, so the array has length one.
        this.themeFragment.setPreferenceResources(themeIds.toArray(new Integer[themeIds.size()]));
        this.themeFragment.setThemeListener(new ThemeSelectListener(this));
    }

    private void handleThemeLink() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                intent.setData(null);
                String uri = data.toString();
                // The prefix test is case-sensitive and runs on the untrimmed string, so an
                // upper-case scheme is ignored here, even though confirmThemeUrl lowercases the
                // text afterwards.
                if (!TextUtils.isEmpty(uri) && uri.startsWith("http://apps.example/theme/")) {
                    this.confirmThemeUrl(uri);
                }
            }
        }
    }

    private void confirmThemeUrl(String url) {
        // The whole link is trimmed and lowercased, not just the part after the prefix, and the
        // result is what the confirm listener receives.
        final String publicId = url.trim().toLowerCase();
        new AlertDialog.Builder(this)
                .setTitle(R.string.gc)
                .setMessage(R.string.dn)
                .setPositiveButton(android.R.string.ok, new ConfirmThemeListener(this, publicId))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The dialog is stored on the activity so that onDestroy can dismiss it if it is still
     * showing. ThemeDownloadTask is scheduled to run 5000 ms later through runDelayed.
     */
    public static void showProgressDialog(ThemeSettingsActivity themeSettingsActivity) {
        ProgressDialog progressDialog = new ProgressDialog(themeSettingsActivity);
        themeSettingsActivity.progressDialog = progressDialog;
        progressDialog.setMessage(themeSettingsActivity.getString(R.string.cl));
        progressDialog.show();
        themeSettingsActivity.runDelayed(new ThemeDownloadTask(themeSettingsActivity), 5000L);
    }
}
