/*
 * Shows the state of a BindableListModel. showHeader goes to setVisible for the progress bar and
 * its negation for the icon; message fills the status line and footer fills the title line, and
 * each line's visibility follows whether its text is non-empty. setItem registers the model as
 * local field 0, so its changes reach onChangeItem as bits. The bits are 0x1 for a new item or all
 * properties, 0x2, 0x4 and 0x8 for fields 43, 51 and 50, and 0x10 for invalidateAll.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;
import app.list.BindableListModel;

public class ProgressStatusBinding extends TitleItemBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ProgressBar progress;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    private final android.widget.TextView status;

    private long mDirtyFlags = -1L;

    public ProgressStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so all five slots come from tagged views: 0 root, 1 icon, 2
        // progress, 3 title and 4 status.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProgressStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
        );
        this.icon.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.progress = (ProgressBar) bindings[2];
        this.progress.setTag(null);
        this.status = (TextView) bindings[4];
        this.status.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 7 is accepted; a value that is not a BindableListModel throws
        // ClassCastException.
        if (7 == variableId) {
            setItem((BindableListModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((BindableListModel) object
                        , fieldId);
        }
        return false;
    }

    private boolean onChangeItem(BindableListModel Item
            , int fieldId) {
        // Field id 0 means every property changed, so it sets 0x1 like a new item and matches all
        // three masks.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable BindableListModel item) {
        // updateRegistration moves the observer from the previous model to this one, so only the
        // current model's changes mark the row dirty.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        BindableListModel item = this.item;
        boolean itemShowHeader = false;
        boolean itemShowHeaderNot = false;
        java.lang.CharSequence itemFooter = null;
        boolean itemFooterNotEmpty = false;
        java.lang.CharSequence itemMessage = null;
        boolean itemMessageNotEmpty = false;

        // showHeader uses mask 0x13 (item, 0x2, refresh), footer uses 0x15 (item, 0x4, refresh)
        // and message uses 0x19 (item, 0x8, refresh). Example: a change to field 50 sets 0x8, and
        // 0x8 & 0x19 is nonzero, so only the status text and visibility update.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                // With a null item, showHeader stays false, so the icon gets true and the progress
                // bar gets false.
                if (item != null) {
                    itemShowHeader = item.showHeader;
                }
                itemShowHeaderNot = !itemShowHeader;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    itemFooter = item.footer;
                }
                // TextUtils.isEmpty is true for null and for zero length, so a missing item or
                // footer passes false for the title's visibility.
                itemFooterNotEmpty = !TextUtils.isEmpty(itemFooter);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    itemMessage = item.message;
                }
                itemMessageNotEmpty = !TextUtils.isEmpty(itemMessage);
            }
        }

        if ((dirtyFlags & 0x13L) != 0) {
            // the icon is hidden while the progress bar shows
            bindings.ViewBindings.setVisible(this.icon, itemShowHeaderNot);
            bindings.ViewBindings.setVisible(this.progress, itemShowHeader);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.status, itemMessage);
            ViewBindings.bindVisible(this.status, itemMessageNotEmpty);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.title, itemFooter);
            ViewBindings.bindVisible(this.title, itemFooterNotEmpty);
        }
    }
}
