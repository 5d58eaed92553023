/*
 * Binds one shortcut row made of a root layout, a title text and an icon. Setters store a value,
 * set a dirty bit and request a rebind. executeBindings shows or hides the row from the enabled
 * flag, sets the title, and installs two click handlers once on full invalidation. Clicks return
 * through onItemClick, which reads the current position and callback at click time and forwards
 * the position to the click callback for the row or to the long-click callback for the icon.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;
import ui2.ItemListHolder;
import app.ui3.PositionClickListener;

import bindings.ClickBindings;

public class ShortcutRowBinding extends ShortcutItemBinding implements PositionClickListener.ItemClickListener {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    /**
     * Bits follow the mapping at the end; the value is -1 until the constructor's invalidateAll
     * sets 0x20.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout root;
    @NonNull
    private final TextView title2;
    @NonNull
    private final ImageView icon;
    @Nullable
    private final View.OnClickListener iconClickListener;
    @Nullable
    private final View.OnClickListener rowClickListener;
    public ShortcutRowBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Three binding slots, root, title and icon, in the order the private constructor casts
        // them.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, includedLayouts, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object component, int fieldId) {
        // Nothing is registered for observation (zero local fields), so no field change is handled
        // here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (54 == variableId) {
            setClickListener((ItemListHolder) value);
        }
        else if (85 == variableId) {
            setEnabled((boolean) value);
        }
        else if (78 == variableId) {
            setTitle((String) value);
        }
        else if (23 == variableId) {
            setPosition((int) value);
        }
        else if (57 == variableId) {
            setLongClickListener((ItemListHolder) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized (this) {
            // No mask in executeBindings tests this bit; the position matters only when a click
            // reads it in onItemClick.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int viewId, View view) {
        // viewId is 2 for the icon handler and 1 for the row handler, matching the ids given to
        // the PositionClickListener instances in the constructor.
        switch(viewId) {
            case 2: {
                // the icon reports the row position to the long click listener
                ItemListHolder longClickListener = mLongClickListener;
                int position = mPosition;
                if (longClickListener != null) {
                    longClickListener.onClick(position);
                }
                break;
            }
            case 1: {
                int position = mPosition;
                ItemListHolder clickListener = mClickListener;
                // A null callback makes the click a no-op.
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
                break;
            }
        }
    }

    @Override
    public void setClickListener(@Nullable ItemListHolder clickListener) {
        // The callback is read at click time, so a new one takes effect at once; the dirty bit
        // only schedules a pass.
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setLongClickListener(@Nullable ItemListHolder longClickListener) {
        this.mLongClickListener = longClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.mTitle;
        boolean enabled = this.mEnabled;

        // Mask 0x24 means enabled changed or a full invalidation; bindVisible receives the enabled
        // flag for the whole row.
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBindings.bindVisible(this.root, enabled);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The handler objects are final and never replaced, so they are installed only on full
            // invalidation (0x20).
            ClickBindings.setDebouncedClickListener(this.root, this.rowClickListener);
            ClickBindings.setDebouncedClickListener(this.icon, this.iconClickListener);
        }

        // Mask 0x22 means title changed or a full invalidation; a null title is passed through as
        // is.
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.title2, title);
        }
    }

    private ShortcutRowBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title2 = (TextView) bindings[1];
        this.title2.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        setRootTag(root);
        // Created after the views are assigned; their ids 2 and 1 select the branch taken in
        // onItemClick.
        this.iconClickListener = new PositionClickListener(this, 2);
        this.rowClickListener = new PositionClickListener(this, 1);
        // Runs last so the first pass installs the handlers and sets every view.
        invalidateAll();
    }

    /* flag mapping
        flag 0 (0x1L): longClickListener
        flag 1 (0x2L): title
        flag 2 (0x4L): enabled
        flag 3 (0x8L): position
        flag 4 (0x10L): clickListener
        flag 5 (0x20L): null
    flag mapping end*/
}
