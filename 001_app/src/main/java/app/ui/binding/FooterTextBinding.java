/*
 * Shows one footer line: a formatted string resource filled with the display name of
 * AppSettings.getFeatureR(), read through the root's context. There are no variables or observed
 * fields, so the only dirty bit is 0x1 from invalidateAll. The text is therefore computed at the
 * first bind and again only after another invalidateAll.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.data.AppSettings;

public class FooterTextBinding extends BaseSimpleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout root;
    @NonNull
    private final android.widget.TextView text;

    private long mDirtyFlags = -1L;

    public FooterTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so both slots come from views tagged for binding: 0 is the
        // RelativeLayout and 1 is the TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FooterTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.text = (TextView) bindings[1];
        this.text.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing; this binding holds no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            android.widget.TextView text = this.text;
            // The display name is read at bind time, so a later change to it shows only after
            // invalidateAll.
            TextViewBindingAdapter.setText(text, text.getResources().getString(2131820749, AppSettings.getFeatureR().getDisplayName(getRoot().getContext())));
        }
    }
}
