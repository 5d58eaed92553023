/*
 * Binds a title, a subtitle and a checked flag to a row whose action button changes its drawable
 * and content description with the flag. Each setter stores its value, sets one bit in mDirtyFlags
 * under the instance lock and calls requestRebind. executeBindings later takes and clears those
 * bits and rewrites only the views tied to them. The bits are 0x1 for the title, 0x2 for the
 * subtitle, 0x4 for checked and 0x8 for a full refresh from invalidateAll.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.R;

public class ActionButtonBinding extends TitleItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps the action button id to slot 4 of the bindings array, which the private constructor
        // casts to IconImageView; slots 0 to 3 come from views tagged for binding.
        sViewsWithIds.put(R.id.action_btn, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActionButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (IconImageView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ImageButton) bindings[3]
        );
        // Clears the binding tags once the views are mapped; setRootTag then marks the root, and
        // invalidateAll schedules the first full bind.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionButton.setTag(null);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 48, 9 and 63 go to the title, subtitle and checked setters, and any other id returns
        // false. A null value for id 63 throws NullPointerException when it is unboxed to boolean.
        if (48 == variableId) {
            setTitle((java.lang.CharSequence) variable);
        } else if (9 == variableId) {
            setSubtitle((java.lang.CharSequence) variable);
        } else if (63 == variableId) {
            setChecked((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because the constructor passes a local field count of 0, so no
        // observable is ever registered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setSubtitle(@Nullable java.lang.CharSequence subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.CharSequence title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        // The value is stored before the bit is set, so the pass that requestRebind schedules
        // reads it; notifyPropertyChanged tells listeners on this binding.
        this.checked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and causes another pass, rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.CharSequence title = this.title;
        java.lang.CharSequence subtitle = this.subtitle;
        boolean checked = this.checked;
        java.lang.String actionDescription = null;
        Drawable actionDrawable = null;

        // Example: setChecked(true) alone leaves 0x4. Since 0x4 & 0xc is nonzero, the checked
        // resources are loaded and applied, while 0x4 & 0x9 and 0x4 & 0xa are zero, so the title
        // and subtitle keep their text.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (checked) {
                    dirtyFlags |= 0xa0L;
                } else {
                    dirtyFlags |= 0x50L;
                }
            }

            // The description and the drawable both come from resource ids chosen by checked,
            // resolved through the action button's own resources and context.
            actionDescription = this.actionButton.getResources().getString(checked ? 2131820732 : 2131820733);
            Context actionBtnContext;
            int actionDrawableRes;
            if (checked) {
                actionBtnContext = this.actionButton.getContext();
                actionDrawableRes = 2131230902;
            } else {
                actionBtnContext = this.actionButton.getContext();
                actionDrawableRes = 2131230904;
            }
            actionDrawable = AppCompatResources.getDrawable(actionBtnContext, actionDrawableRes);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.actionButton.setContentDescription(actionDescription);
            }
            ImageViewBindingAdapter.setImageDrawable(this.actionButton, actionDrawable);
        }
    }
}
