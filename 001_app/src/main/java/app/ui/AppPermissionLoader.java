/*
 * Fills one row's container with an app's label, icon and a text listing its permissions with a
 * granted mark. doInBackground builds an AppDisplayInfo, publishes it once the text is ready so
 * the row updates before the slower icon load, then returns it with the icon. Both the progress
 * and the final result go through onPostExecute, so the row's views are written twice.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import app.model.AppPermissionInfo;
import app.model2.AppDisplayInfo;
import app.store.DelegationStore;
import ids.ViewIds;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Construct with the row's container and execute with exactly one AppPermissionInfo; an AsyncTask
 * instance can run only once.
 */
public class AppPermissionLoader extends AsyncTask<AppPermissionInfo, AppDisplayInfo, AppDisplayInfo> {

    @SuppressLint("StaticFieldLeak")
    private final ViewGroup container;
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final PackageManager packageManager;
    private final DelegationStore permissionStore;

    public AppPermissionLoader(ViewGroup container) {
        super();
        this.container = container;
        // The application context is kept for store and PackageManager access rather than the
        // view's context; the container itself is still held.
        this.context = container.getContext().getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.permissionStore = DelegationStore.getInstance(this.context);
    }

    @Override
    protected void onPreExecute() {
    }

    @WorkerThread
    private void loadPermissionText(AppDisplayInfo appDisplayInfo,
                                    ApplicationInfo appInfo) {
        // The label is set before the permission queries, so it survives if they throw.
        appDisplayInfo.label = String.valueOf(appInfo.loadLabel(this.packageManager));
        try {
            List<String> permissions = this.permissionStore.getPermissions(appInfo.packageName);
            List<String> grantedPermissions = this.permissionStore.getGrantedPermissions(appInfo.packageName);
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                // Each line is the permission label, two spaces and a check mark, ✓ if the name is
                // in the granted list and ✗ otherwise; a granted permission labelled Camera gives
                // "Camera  ✓" and a newline.
                String check = "✗";
                if (grantedPermissions.contains(permission)) {
                    check = "✓";
                }

                String label = this.permissionStore.getPermissionLabel(this.context, permission);
                // Falls back to the raw permission name when the store has no label for it.
                if (label == null) {
                    label = permission;
                }
                sb.append(label)
                        .append("  ")
                        .append(check)
                        .append("\n");
            }

            // The text is stored in the packageName field, which onPostExecute writes to the
            // permissions TextView; on a parse error this assignment is skipped.
            appDisplayInfo.packageName = sb.toString();
        } catch (IOException | XmlPullParserException ignored) {
        }
    }

    @Override
    protected AppDisplayInfo doInBackground(AppPermissionInfo... params) {
        // Only params[0] is read; calling with no argument fails at once instead of with an index
        // error.
        if (params.length == 0) {
            throw new IllegalStateException();
        }
        AppDisplayInfo appDisplayInfo = new AppDisplayInfo();
        appDisplayInfo.label = String.valueOf(params[0].appInfo.loadLabel(this.packageManager));
        loadPermissionText(appDisplayInfo, params[0].appInfo);
        // Publishing here shows label and text before the icon; this task has not yet assigned the
        // icon, so the first pass sets whatever icon value AppDisplayInfo starts with.
        publishProgress(appDisplayInfo);

        appDisplayInfo.icon = params[0].appInfo.loadIcon(this.packageManager);
        return appDisplayInfo;
    }

    @Override
    protected void onProgressUpdate(AppDisplayInfo... values) {
        // Progress reuses the final binding, so the container is filled once without the icon and
        // again with it.
        onPostExecute(values[0]);
    }

    /**
     * Runs on the main thread; the container must contain views with the icon, title and
     * permissions ids.
     */
    @Override
    protected void onPostExecute(AppDisplayInfo appDisplayInfo) {
        ((ImageView) this.container.findViewById(ViewIds.icon)).setImageDrawable(appDisplayInfo.icon);
        ((ImageView) this.container.findViewById(ViewIds.icon)).setContentDescription(appDisplayInfo.label);
        ((TextView) this.container.findViewById(ViewIds.title)).setText(appDisplayInfo.label);
        ((TextView) this.container.findViewById(ViewIds.permissions)).setText(appDisplayInfo.packageName);
    }

}
