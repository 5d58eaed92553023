/*
 * RecyclerView adapter that shows one row per AppPermissionInfo. Binding a row cancels the loader
 * task left from that row's previous binding and starts an AppPermissionLoader on the row view.
 * Tapping a row sends an intent restricted to this app, carrying the row's package name.
 */
package app.list2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppPermissionInfo;
import app.ui.AppPermissionLoader;
import ids.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final List<AppPermissionInfo> items = new ArrayList<>();
    private final Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; main thread only, since binding reads the
     * same list.
     */
    @MainThread
    public void setItems(List<AppPermissionInfo> mappedItems) {
        items.clear();
        items.addAll(mappedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout root is cast to ViewGroup, so it must be one or this throws
        // ClassCastException.
        return new AppViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup container;
        /**
         * Last loader started for this holder, kept so a rebind can cancel it.
         */
        private AsyncTask loadTask;

        public AppViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
        }

        private void bind(AppPermissionInfo item) {
            // A recycled row may still have a loader from its old item running; cancelling it
            // keeps stale data from landing on the new item's views.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new AppPermissionLoader(container).execute(item);
            container.setOnClickListener(v -> onOpenClicked(item, v));
        }

        private void onOpenClicked(AppPermissionInfo item, View v) {
            // setPackage limits resolution to this app's own components.
            context.startActivity(new Intent("android.app.develop.action.APP_DELEGATION_AUTH")
                    .putExtra(Intent.EXTRA_PACKAGE_NAME, item.appInfo.packageName)
                    .setPackage(context.getPackageName()));
        }
    }
}
