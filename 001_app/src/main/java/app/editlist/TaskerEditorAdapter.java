/*
 * Shows a checklist of apps, tracks which package names are checked, and reports the count to the
 * editor activity on every toggle. init must be called before anything is shown; until then apps
 * is null and the item count is 0. The selection is kept as a list of package names, seeded from
 * the array given to init and read back through getSelectedPackages. Each row toggles its own
 * package and then rebinds itself.
 */
package app.editlist;

import app.util.AppIconLoader;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.TaskerEditorActivity;
import com.mirotra.icebox.model.AppInfo;

import app.util2.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rxutil.LifecycleBinder;

public class TaskerEditorAdapter extends RecyclerView.Adapter<TaskerEditorAdapter.TaskerViewHolder> {

    private TaskerEditorActivity activity;
    private PackageManager packageManager;
    private List<AppInfo> apps;
    private List<String> selectedPackages;

    private int selectedCount() {
        return selectedPackages.size();
    }

    /**
     * Copies the array into a LinkedList so entries can be added and removed; the list from
     * Arrays.asList alone is fixed-size.
     */
    public void init(TaskerEditorActivity activity, List<AppInfo> apps, String[] selectedPackages) {
        this.activity = activity;
        this.packageManager = activity.getPackageManager();
        this.apps = apps;
        this.selectedPackages = new LinkedList<>(Arrays.asList(selectedPackages));

        notifyDataSetChanged();
    }

    /**
     * Returns a new array in the current list order, where packages checked later are appended at
     * the end.
     */
    public String[] getSelectedPackages() {
        String[] result = new String[selectedPackages.size()];
        selectedPackages.toArray(result);
        return result;
    }

    @Override
    public void onBindViewHolder(TaskerViewHolder holder, int position) {
        if (null == apps) {
            return;
        }

        AppInfo appInfo = apps.get(position);
        holder.bind(appInfo, selectedPackages.contains(appInfo.getPackageName()), position);
    }

    @Override
    public TaskerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasker_editor, parent, false);
        return new TaskerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public class TaskerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;
        private final ImageView checkbox;
        private final View root;

        public TaskerViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            label = (TextView) itemView.findViewById(R.id.label);
            checkbox = (ImageView) itemView.findViewById(R.id.checkbox);
        }

        private void setIcon(Drawable drawable) {
            this.icon.setImageDrawable(drawable);
        }

        /**
         * isSelected is the state captured at bind time. The notifyItemChanged rebind installs a
         * new listener with the updated state, so each tap flips the row. Removing takes out the
         * first matching name.
         */
        private void onToggle(boolean isSelected, String packageName, int layoutPosition, View v) {
            if (isSelected) {
                selectedPackages.remove(packageName);
            } else {
                selectedPackages.add(packageName);
            }
            activity.updateSelectedCount(selectedCount());
            TaskerEditorAdapter.this.notifyItemChanged(layoutPosition);
        }

        public void bind(AppInfo app, boolean isSelected, int layoutPosition) {
            final String packageName = app.getPackageName();
            label.setText(app.getAppName());
            checkbox.setImageResource(isSelected ?
                    R.drawable.task_item_check :
                    R.drawable.task_item_uncheck);
            // A placeholder icon is set first, so a recycled row does not keep showing the
            // previous app's icon while the real one loads.
            icon.setImageResource(R.drawable.ic_settings_system_daydream_black_48px);
            // The icon subscription is bound to this holder through LifecycleBinder, and errors go
            // to ErrorReporter.
            AppIconLoader.getIcon(activity, app)
                    .compose(LifecycleBinder.bindUntilView(this, 2131296838, true))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::setIcon,
                            ErrorReporter::reportError
                    );
            // layoutPosition is the position at bind time; it is used to redraw only this row
            // after a toggle.
            root.setOnClickListener(v -> onToggle(isSelected, packageName, layoutPosition, v));
        }
    }
}
