package app.control;

import androidx.recyclerview.widget.DiffUtil;

import com.mirotra.icebox.model.AppInfo;

import java.util.List;

import java8.util.Objects;

/**
 * Diffs two app lists. Rows are the same app when package and user match; their contents are the
 * same when name, frozen state and managed state match too.
 */
public class AppInfoDiffCallback extends DiffUtil.Callback {
    private final List<AppInfo> oldList;
    private final List<AppInfo> newList;

    public AppInfoDiffCallback(List<AppInfo> oldList, List<AppInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AppInfo oldItem = oldList.get(oldItemPosition);
        AppInfo newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getAppName(), newItem.getAppName())
                && oldItem.isFrozen() == newItem.isFrozen()
                && oldItem.isManaged() == newItem.isManaged();
    }
}
