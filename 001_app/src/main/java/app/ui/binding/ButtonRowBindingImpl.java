/*
 * Drives a row that switches between two mutually exclusive containers and shows a subtitle
 * derived from the title. Setters store a value, set a dirty bit under the lock and request a
 * rebind. executeBindings snapshots and clears the bits, then sets click listeners, visibility and
 * subtitle text only for the views whose mask was hit. No observables are registered, so
 * onFieldChange always reports no change, and only setter calls or invalidateAll cause work.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;

public class ButtonRowBindingImpl extends ButtonRowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without binding tags are found by id. These five ids map to array slots 5 to 9,
        // which the constructor passes to the base class as the badge, summary, icon, count and
        // title views.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(2131296545, 5);
        ButtonRowBindingImpl.sViewsWithIds.put(2131296867, 6);
        ButtonRowBindingImpl.sViewsWithIds.put(2131296544, 7);
        ButtonRowBindingImpl.sViewsWithIds.put(2131296866, 8);
        ButtonRowBindingImpl.sViewsWithIds.put(2131296620, 9);
    }

    @NonNull
    private final RelativeLayout clickableRow;
    /**
     * Bits: 0x1 first listener, 0x2 third listener, 0x4 visible, 0x8 title, 0x10 second listener,
     * 0x20 full invalidation. executeBindings also sets 0x40 for a non-empty title and 0x80 for an
     * empty one.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rowView;

    public ButtonRowBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, ButtonRowBindingImpl.sIncludes, ButtonRowBindingImpl.sViewsWithIds));
    }

    private ButtonRowBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots 0 to 4 come from tags and slots 5 to 9 from the id table, and only the tagged
        // views have their tags cleared below. No local fields are reserved, because nothing
        // observable is bound.
        super(bindingComponent, root, 0, (ImageButton) bindings[4], (ImageView) bindings[7], (ImageView) bindings[5], (TextView) bindings[9], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.actionButton.setTag((Object) null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag((Object) null);
        this.clickableRow = (RelativeLayout) bindings[1];
        this.clickableRow.setTag((Object) null);
        this.rowView = (RelativeLayout) bindings[3];
        this.rowView.setTag((Object) null);
        this.subtitleView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Declared after the constructor but, being final, it is still assigned exactly once in it.
     */
    @NonNull
    private final RelativeLayout root;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is needed, because every mask over input bits in executeBindings includes
            // it.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object value) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. A null
        // value for 65 fails on unboxing, and an unknown id returns false.
        if (52 == variableId) {
            this.setFirstClickListener((View.OnClickListener) value);
        } else if (56 == variableId) {
            this.setThirdClickListener((View.OnClickListener) value);
        } else if (65 == variableId) {
            this.setVisible((boolean) value);
        } else if (58 == variableId) {
            this.setTitle((String) value);
        } else if (53 == variableId) {
            this.setSecondClickListener((View.OnClickListener) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFirstClickListener(@Nullable final View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setSecondClickListener(@Nullable final View.OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setThirdClickListener(@Nullable final View.OnClickListener thirdClickListener) {
        this.thirdClickListener = thirdClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable final String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final View.OnClickListener firstClickListener = this.firstClickListener;

        final View.OnClickListener thirdClickListener = this.thirdClickListener;

        final boolean visible = this.visible;

        final String title = this.title;

        final View.OnClickListener secondClickListener = this.secondClickListener;

        // the clickable row is shown exactly when the other row is hidden
        boolean clickableRowVisible = false;
        if ((mDirtyFlags & 0x24L) != 0x0L) {
            clickableRowVisible = !visible;
        }

        long titleFlags = mDirtyFlags & 0x28L;

        boolean titleEmpty = false;
        // Example: a null or empty title gives titleEmpty true and bit 0x80, so the subtitle is a
        // fixed resource string. A title of "Foo" gives bit 0x40, so the subtitle is a resource
        // format string filled with "Foo".
        if (titleFlags != 0x0L) {
            titleEmpty = TextUtils.isEmpty((CharSequence) title);
            if (titleFlags != 0x0L) {
                if (titleEmpty) {
                    mDirtyFlags |= 0x80L;
                } else {
                    mDirtyFlags |= 0x40L;
                }
            }
        }

        final long mDirtyFlags2 = mDirtyFlags & 0x30L;

        String formattedTitle = null;
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            // Runs only when 0x40 was just set, so the format string is never looked up for an
            // empty title.
            formattedTitle = this.subtitleView.getResources().getString(2131821050, new Object[]{title});
        }

        long subtitleFlags = mDirtyFlags & 0x28L;

        String subtitleText = null;
        // When titleFlags is clear, subtitleText stays null, but it is not applied either, because
        // the setText call below uses the same mask.
        if (subtitleFlags != 0x0L) {
            if (titleEmpty) {
                subtitleText = this.subtitleView.getResources().getString(2131821049);
            } else {
                subtitleText = formattedTitle;
            }
        }

        // Listener wiring: actionButton gets the second listener, clickableRow the third and
        // rowView the first. Each is redone only when its own bit or the full-invalidation bit is
        // set.
        if (mDirtyFlags2 != 0x0L) {
            this.actionButton.setOnClickListener(secondClickListener);
        }

        if ((mDirtyFlags & 0x22L) != 0x0L) {
            this.clickableRow.setOnClickListener(thirdClickListener);
        }

        if ((mDirtyFlags & 0x24L) != 0x0L) {
            ViewBindings.bindVisible(this.clickableRow, clickableRowVisible);
            ViewBindings.bindVisible(this.rowView, visible);
        }

        if ((mDirtyFlags & 0x21L) != 0x0L) {
            this.rowView.setOnClickListener(firstClickListener);
        }

        if (subtitleFlags != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleView, (CharSequence) subtitleText);
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        // Bit 0x4 makes the next pass refresh the visibility of both containers.
        this.visible = visible;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(65);
        super.requestRebind();
    }
}
