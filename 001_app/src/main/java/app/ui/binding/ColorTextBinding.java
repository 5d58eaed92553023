/*
 * Tints an icon and a title with a secondary text color taken from a theme view model. It uses the
 * same dirty-bit scheme as the other bindings: setters and observable callbacks set bits under the
 * lock, and executeBindings snapshots, clears and acts on them. The theme model is observed on
 * local field 1, so both replacing it and changing its properties recolor the views. The icon and
 * title views and the summaryItem and detailItem fields come from DetailBindingBase.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;

public class ColorTextBinding extends DetailBindingBase {
    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Bits: 1 settings change, 2 summary item, 4 summary field 6, 8 full invalidation.
     * invalidateAll in the constructor replaces the -1 start value.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    public ColorTextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings fills three slots, 0 for the root layout, 1 for the icon and 2 for the
        // title, all found by tag because sViewsWithIds is null.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean isChanged = false;
        switch(localFieldId) {
            case 0 :
                isChanged = onSettingsChanged((ViewMetrics) object, fieldId);
                break;
            case 1 :
                isChanged = onShortcutChanged((ThemeViewModel) object, fieldId);
                break;
        }
        return isChanged;
    }

    private boolean onShortcutChanged(ThemeViewModel object, int fieldId) {
        // fieldId 0 means the whole model changed and is treated like a new item (bit 2). Field 6
        // sets bit 4, and other fields are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 6) {
            synchronized(this) {
                mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onSettingsChanged(ViewMetrics object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public void setSummaryItem(@Nullable ThemeViewModel summaryItem) {
        // Registering on local field 1 moves the property listener from the old model to the new
        // one.
        this.updateRegistration(1, summaryItem);
        this.summaryItem = summaryItem;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setDetailItem(@Nullable ViewMetrics detailItem) {
        this.detailItem = detailItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (86 == variableId) {
            this.setDetailItem((ViewMetrics) value);
        } else if (77 == variableId) {
            this.setSummaryItem((ThemeViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ThemeViewModel summaryItem = this.summaryItem;
        // 14 covers bits 2, 4 and 8. Bit 1 from a settings change is not included, so that change
        // alone recolors nothing.
        long tempFlags = dirtyFlags & 14L;

        int textColor = 0;
        if (tempFlags != 0L) {
            if (summaryItem != null) {
                textColor = summaryItem.getTextColor();
            }
            // With no summaryItem the base color is 0 before ColorUtils derives the secondary
            // color from it.
            textColor = ColorUtils.getSecondaryTextColor(this.getRoot().getContext(), textColor);
        }

        if (tempFlags != 0L) {
            // setImageTintList exists from API 21, so older devices leave the icon untinted while
            // the title is still colored.
            if (getBuildSdkInt() >= 21) {
                icon.setImageTintList(Converters.convertColorToColorStateList(textColor));
            }
            title.setTextColor(textColor);
        }

    }

    static {
        sViewsWithIds = null;
    }

    private ColorTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Two local fields are reserved, 0 for settings and 1 for the summary theme model,
        // matching onFieldChange.
        super(component, view, 2, (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
