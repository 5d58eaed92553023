package com.mirotra.icebox.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;

import app.base.BaseActivity;
import app.data.AppInfoRepository;
import app.editlist.TaskerEditorAdapter;
import app.util2.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Tasker plugin editor. Disabled in the manifest; AppStartup enables it only for installs made
 * before the cutoff time. It lists the managed apps; the ticked packages go back to Tasker in the
 * plugin bundle.
 */
public class TaskerEditorActivity extends BaseActivity {
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    public static final String KEY_PACKAGES = "packages";

    private final TaskerEditorAdapter adapter = new TaskerEditorAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);

        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        String[] selected = bundle != null && bundle.getStringArray(KEY_PACKAGES) != null
                ? bundle.getStringArray(KEY_PACKAGES) : new String[0];
        // The stored selection holds until the apps are loaded.
        adapter.init(this, Collections.emptyList(), selected);
        updateSelectedCount(selected.length);
        AppInfoRepository.getManagedApps().reload(this);
        AppInfoRepository.getManagedApps().getAppsSingle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(apps -> adapter.init(this, apps, selected), ErrorReporter::reportError);
    }

    /**
     * The selection goes back to Tasker in the result, kept up to date on every change.
     */
    public void updateSelectedCount(int count) {
        setTitle(getString(R.string.tasker_editor_selected, count));
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_PACKAGES, adapter.getSelectedPackages());
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_BUNDLE, bundle)
                .putExtra(EXTRA_BLURB, String.valueOf(getTitle())));
    }
}
