/*
 * Builds, off the main thread, one AppPermissionInfo for each installed app the store reports at
 * least one permission for, and passes the list to the adapter. onPreExecute shows the progress
 * bar and hides the list, doInBackground queries the store, and onPostExecute reverses the
 * visibility and calls setItems.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import app.list2.AppListAdapter;
import app.model.AppPermissionInfo;
import app.store.DelegationStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AppListLoader extends AsyncTask<Void, Void, List<AppPermissionInfo>> {
    private final ProgressBar progressBar;
    private final RecyclerView recyclerView;
    private final AppListAdapter listener;
    private final DelegationStore permissionStore;

    public AppListLoader(ProgressBar progressBar,
                         RecyclerView recyclerView,
                         AppListAdapter listener) {
        super();
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The store is taken from the RecyclerView's context at construction, so the view must
        // exist before the task is built; doInBackground reads only from this store.
        this.permissionStore = DelegationStore.getInstance(recyclerView.getContext());
    }

    @Override
    @MainThread
    protected void onPreExecute() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @WorkerThread
    @Override
    protected List<AppPermissionInfo> doInBackground(Void... params) {
        List<AppPermissionInfo> permissionInfos = new ArrayList<>();
        // An app whose lists fail with an XML or IO error is left out and the scan moves on, so
        // one unreadable entry cannot abort the whole load.
        for (ApplicationInfo appInfo : this.permissionStore.getInstalledApps()) {
            try {
                List<String> permissions = this.permissionStore.getPermissions(appInfo.packageName);
                // Apps with no permissions are skipped before the granted list is read, so that
                // second query runs only for apps that will be shown.
                if (permissions.isEmpty()) {
                    continue;
                }
                List<String> grantedPermissions = this.permissionStore.getGrantedPermissions(appInfo.packageName);
                permissionInfos.add(new AppPermissionInfo(appInfo, permissions, grantedPermissions));
            } catch (XmlPullParserException | IOException ignored) {
            }
        }
        return permissionInfos;
    }

    @Override
    @MainThread
    protected void onPostExecute(List<AppPermissionInfo> appPermissionInfos) {
        this.progressBar.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        // The list is made visible before items arrive; an empty result leaves a visible, empty
        // list.
        this.listener.setItems(appPermissionInfos);
    }

}
