/*
 * Shows a vertical list backed by an EditListAdapter, which is built when the base fragment calls
 * initViews and redrawn whenever refreshData runs. loadApps gives an AppLoadTask, holding this
 * fragment and the application context, to the host activity's task runner. The adapter and root
 * layout are exposed to outside callers.
 */
package com.mirotra.icebox.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirotra.icebox.R;
import com.mirotra.icebox.adapter.EditListAdapter;
import com.mirotra.icebox.fragment.base.BaseFragment;

public class EditListFragment extends BaseFragment {

    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    EditListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_list;
    }

    @Override
    protected void initViews(View view) {
        // The root view is cast directly, so the layout's root must be a RelativeLayout or a
        // ClassCastException is thrown.
        rootLayout = (RelativeLayout) view;
        recyclerView = (RecyclerView) view.findViewById(R.id.main_edit_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.main_edit_recycler_view_progress_bar);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EditListAdapter(activity, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void refreshData() {
        // The null check skips the redraw if initViews has not yet built the adapter.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public View getRootLayout(){
        return rootLayout;
    }

    public EditListAdapter getAdapter() {
        return adapter;
    }

    public void loadApps() {
        // The task gets the application context, which outlives the activity.
        final Context appContext = activity.getApplicationContext();
        activity.runTask(new AppLoadTask(this,appContext));
    }
}
