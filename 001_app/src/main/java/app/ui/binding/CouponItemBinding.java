/*
 * Fills a row from an EngineItem held in oldItem. engineName goes to the title view, summary is
 * linkified with uriHandler into the second text view, and supported is passed to bindVisible for
 * the root. setOldItem registers the item as local field 0, so its property changes reach
 * onChangeItem and set bits. A click on the root goes through mCallback1 to onItemClick, and the
 * EngineManager given to setItem is only stored.
 */
package app.ui.binding;

import app.binding2.ViewBindings;
import app.control.LinkSpanHelper;
import app.ui3.PositionClickListener;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirotra.icebox.R;

/**
 * Binds an EngineItem held in oldItem to a row. Each change sets a bit in mDirtyFlags, and
 * executeBindings rewrites only the views whose mask shares a set bit.
 */
public class CouponItemBinding extends ToggleItemBinding implements PositionClickListener.ItemClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The desc id goes to slot 3, which the constructor casts to RadioButton as the parent's
        // first view.
        sViewsWithIds.put(R.id.desc, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public CouponItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CouponItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (RadioButton) bindings[3]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so that the first bind, through bit 0x40, can attach it to
        // the root.
        mCallback1 = new PositionClickListener(this, 1);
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
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 40 and 70 go to setOldItem and setItem, and other ids return false. A value of the
        // wrong type throws ClassCastException.
        if (40 == variableId) {
            setOldItem((engine.item.EngineItem) variable);
        } else if (70 == variableId) {
            setItem((engine.item.EngineManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the EngineItem that setOldItem registers.
        switch (localFieldId) {
            case 0:
                return onChangeItem((engine.item.EngineItem) object
                        , fieldId);
            case 1:
                return onChangeLabel((engine.item.EngineManager) object
                        , fieldId);
        }
        return false;
    }

    private boolean onChangeItem(engine.item.EngineItem Item
            , int fieldId) {
        // Field id 0 means that all properties changed. It sets 0x1, the same bit as replacing the
        // item, so every item-derived view is read again. Ids 39, 78, 9 and 84 set 0x4, 0x8, 0x10
        // and 0x20.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabel(engine.item.EngineManager Label
            , int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        boolean oldItemJavaLangObjectNull = false;
        // The field is read once into a local, so the null check and the call see the same item;
        // when there is no item, the click does nothing.
        engine.item.EngineItem oldItem = this.oldItem;

        oldItemJavaLangObjectNull = (oldItem) != (null);
        if (oldItemJavaLangObjectNull) {
            oldItem.onAttach();
        }
    }

    @Override
    public void setOldItem(@Nullable engine.item.EngineItem oldItem) {
        // updateRegistration stops observing the previous item and observes the new one, so later
        // changes to the old item no longer mark this row dirty.
        updateRegistration(0, oldItem);
        this.oldItem = oldItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable engine.item.EngineManager item) {
        // Stores the manager without a dirty bit, notification or rebind, and executeBindings
        // never reads it.
        this.item = item;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        engine.item.EngineItem oldItem = this.oldItem;
        boolean oldItemEnabled = false;
        java.lang.CharSequence linkifyTextOldItemSummary = null;
        java.lang.CharSequence oldItemTitle = null;
        LinkSpanHelper.LinkClickListener oldItemUriHandler = null;
        java.lang.CharSequence oldItemSummary = null;

        // The summary uses mask 0x71 (item, 0x10, 0x20, refresh), the title uses 0x49 (item, 0x8,
        // refresh) and visibility uses 0x45 (item, 0x4, refresh). Example: field 78 sets 0x8, and
        // 0x8 & 0x49 is nonzero, so only the title is reread, because 0x8 & 0x71 and 0x8 & 0x45
        // are zero.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x71L) != 0) {
                // With no item, null summary and handler are still passed to linkifyText, and
                // bindVisible gets false.
                if (oldItem != null) {
                    oldItemUriHandler = oldItem.uriHandler;
                    oldItemSummary = oldItem.summary;
                }

                linkifyTextOldItemSummary = LinkSpanHelper.linkifyText(oldItemSummary, oldItemUriHandler);
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (oldItem != null) {
                    oldItemTitle = oldItem.engineName;
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (oldItem != null) {
                    oldItemEnabled = oldItem.supported;
                }
            }
        }

        // The listener object never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ViewBindings.bindVisible(this.mboundView0, oldItemEnabled);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, linkifyTextOldItemSummary);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, oldItemTitle);
        }
    }
}
