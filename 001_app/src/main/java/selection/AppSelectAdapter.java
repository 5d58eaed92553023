/*
 * Adds multi-selection to a RecyclerView adapter. Selected rows are kept as a list of positions,
 * and each change calls notifyItemChanged for the rows whose state flipped so that they rebind.
 * Registered SelectionListeners are told when the number of selected rows changes. Subclasses
 * supply getAppInfo and may refuse positions through isSelectable.
 */
package selection;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/*
 * 继承此类
 * 会顺便给 ViewHolder 的 view 设置一个 Tag
 */
public abstract class AppSelectAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final List<SelectionListener> listeners = new ArrayList<>();
    private ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Size last reported to listeners. Starting at -1 makes the first notification fire, even for
     * an empty selection.
     */
    private int cachedSize = -1;
    private int maxSelection = -1; // -1 to unlimited item can be selected

    protected AppSelectAdapter() {
    }

    private void notifySelectionChanged() {
        // Listeners hear only about changes in the count. Each one receives the adapter's own
        // list, not a copy.
        if (this.cachedSize == this.selected.size())
            return;
        this.cachedSize = this.selected.size();
        StreamSupport.stream(this.listeners).forEach(this::notifyListener);
    }

    private void notifyListener(SelectionListener listener) {
        listener.onSelectionChanged(this, this.selected);
    }

    public void addListener(SelectionListener listener) {
        this.listeners.add(listener);
    }

    public final void clearSelection() {
        // 清除当前已选中
        StreamSupport.stream(this.selected).forEach(this::notifyItemChanged);
        this.selected.clear();
        notifySelectionChanged();
    }

    public abstract AppInfo getAppInfo(int position);

    /**
     * 当前选中的数量
     */
    public final int getSelectedCount() {
        return this.selected.size();
    }

    /**
     * 是否可以被选中?
     */
    public boolean isSelectable(int position) {
        return true;
    }

    public final boolean isSelected(int position) {
        return selected.contains(position);
    }

    /**
     * 选择区间
     */
    public final void selectRange(int item1, int item2, int range0, int range1) {
        // Example with item1 5, item2 8, range0 3 and range1 10: positions 5 to 8 are selected,
        // and 9 to 10 and 3 to 4 are deselected. With item1 5, item2 2, range0 0 and range1 7:
        // positions 2 to 5 are selected, and 0 to 1 and 6 to 7 are deselected. When the two items
        // differ, a bound of -1 skips cleanup on that side.
        if (item1 == item2) {
            // 只保留自己，区间内其余项目改为未选中
            for (int i = range0; i <= range1; i++) {
                // item1 keeps whatever state it had and is not selected here.
                if (i != item1) setSelected(i, false);
            }
        } else if (item2 < item1) {
            // 将 item2 到 item1 的所有 item 状态更改为选中
            for (int i = item2; i <= item1; i++) setSelected(i, true);
            // 剩余项目改为未选中
            if (range0 > -1 && range0 < item2) {
                for (int i = range0; i < item2; i++) if (i != item1) setSelected(i, false);
            }
            if (range1 > -1) {
                for (int i = item1 + 1; i <= range1; i++) setSelected(i, false);
            }
        } else {
            // 将 item1 到 item2 的所有 item 状态更改为选中
            for (int i = item1; i <= item2; i++) setSelected(i, true);
            // 剩余项目改为未选中
            if (range1 > -1 && range1 > item2) {
                for (int i = item2 + 1; i <= range1; i++) if (i != item1) setSelected(i, false);
            }
            if (range0 > -1) {
                for (int i = range0; i < item1; i++) setSelected(i, false);
            }
        }

        notifySelectionChanged();
    }

    /**
     * 设置是否选中
     */
    public final void setSelected(int itemPosition, boolean selected) {
        boolean willSelect = selected;
        // An unselectable position is treated as a request to deselect, so any stale entry for it
        // is removed.
        if (!isSelectable(itemPosition)) {
            willSelect = false;
        }
        if (willSelect) {
            if (!this.selected.contains(itemPosition)//没被选中
                    && (maxSelection == -1 || this.selected.size() < maxSelection)//还没超过最大限度
                    ) {
                this.selected.add(itemPosition);
                this.notifyItemChanged(itemPosition);
            }
        } else if (this.selected.contains(itemPosition)) {
            // The cast to Integer makes List.remove(Object) remove the value rather than the
            // element at that index.
            this.selected.remove((Integer) itemPosition);
            this.notifyItemChanged(itemPosition);
        }
        notifySelectionChanged();
    }

    /**
     * 选中或取消
     */
    public final boolean toggleSelected(int itemPosition) {
        boolean selectedChanged = false;
        if (isSelectable(itemPosition)) {
            if (this.selected.contains(itemPosition)) {
                this.selected.remove((Integer) itemPosition);
            } else if (maxSelection == -1 || this.selected.size() < maxSelection) {
                // At the maxSelection limit nothing is added, yet the row is still refreshed and
                // false is returned.
                this.selected.add(itemPosition);
                selectedChanged = true;
            }
            this.notifyItemChanged(itemPosition);
        }
        notifySelectionChanged();
        // True only when the position was added; a removal also returns false.
        return selectedChanged;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Storing the holder as the view's tag lets code that has only the view get back to its
        // holder, and @CallSuper keeps overriding subclasses from dropping this.
        holder.itemView.setTag(holder);
    }

    public interface SelectionListener {
        void onSelectionChanged(AppSelectAdapter adapter, ArrayList<Integer> selection);
    }
}
