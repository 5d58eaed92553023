/*
 * Data binding for an app list item that observes a ViewMetrics (item), a ThemeViewModel
 * (itemInfo) and the insets object held inside the metrics. Observable changes and both setters
 * set bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock. Bits in mask 0x35 recompute the bottom padding and sheet sizing from the insets,
 * and bits in mask 0x2a recompute the text and background colors from the theme. invalidateAll
 * sets bit 0x20, which lies in both masks, so the first pass after construction writes every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.BottomSheetBindings;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;
import app.util2.DimensionUtil;

import com.mirotra.base.view.FixedSystemWindowRelativeLayout;
import com.mirotra.icebox.R;
import com.mirotra.icebox.uiComponent.view.MultiIconView;

public class AppItemBinding3 extends ItemBaseBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The values are slots in the bindings array from mapBindings; they must match the indexes
        // cast in the private constructor (4 root_view, 5 icon_view, 6 state_icon).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 4);
        sViewsWithIds.put(R.id.icon_view, 5);
        sViewsWithIds.put(R.id.state_icon, 6);
    }

    @NonNull
    private final FixedSystemWindowRelativeLayout rootView;
    @NonNull
    private final RelativeLayout contentLayout;
    /**
     * Bits: 0x1 item set, 0x2 theme set, 0x4 insets object changed, 0x8 theme field 6, 0x10 insets
     * field 8, 0x20 invalidate all; starting at -1 marks everything dirty.
     */
    private long dirtyFlags = -1L;

    public AppItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AppItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed objects: 0 settings, 1 state, 2 settings.insets. It
        // must match the updateRegistration ids and the onFieldChange cases.
        super(bindingComponent, root, 3
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3]
                , (MultiIconView) bindings[6]
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[4]
        );
        // Clearing the layout tags set by inflation stops these views being treated as unbound
        // markers on a later mapping.
        this.titleView.setTag(null);
        this.rootView = (FixedSystemWindowRelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Field 0 means the whole theme object changed and sets bit 0x2; field 6 sets 0x8; both fall
     * in the 0x2a color mask.
     */
    private boolean onChangeState(ThemeViewModel themeViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 30 on the metrics reports a new insets object, so it sets 0x4 to re-register and
     * re-read the insets.
     */
    private boolean onChangeSettings(ViewMetrics settings, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 on the insets object shares bit 0x4 with a replaced insets object; field 8 sets
     * 0x10, and both lead to the padding and sizing pass.
     */
    private boolean onChangeSettingsItem(ViewMetrics.InsetsState insetsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning, not OR-ing, is fine because 0x20 alone matches both masks checked in
            // executeBindings.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSettings((ViewMetrics) object, fieldId);
            case 1:
                return onChangeState((ThemeViewModel) object, fieldId);
            case 2:
                return onChangeSettingsItem((ViewMetrics.InsetsState) object, fieldId);
        }
        return false;
    }

    /**
     * Variable 86 is the metrics item and 77 the theme; any other id returns false so the caller
     * knows it was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (86 == variableId) {
            setItem((ViewMetrics) variable);
        } else if (77 == variableId) {
            setItemInfo((ThemeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemInfo(@Nullable ThemeViewModel state) {
        // Registering under id 1 replaces the listener on any earlier theme object, so only the
        // current one can mark bits.
        updateRegistration(1, state);
        this.itemInfo = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable ViewMetrics settings) {
        // Id 0 here must match case 0 in onFieldChange, which routes changes to onChangeSettings.
        updateRegistration(0, settings);
        this.item = settings;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes that arrive during binding set fresh bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ViewMetrics settings = this.item;
        final ThemeViewModel state = this.itemInfo;
        float dpTextSize = 0f;
        float dpPadding = 0f;

        int i3, i4, i5;
        //  read settings
        if ((dirtyFlags & 0x35L) != 0) {

            final ViewMetrics.InsetsState settingsInsetsState = (settings != null) ? settings.insets : null;
            // Re-registering each pass moves observation to whatever insets object the current
            // item holds, and drops it when the item is null.
            updateRegistration(2, settingsInsetsState);

            float insetsMargin = (settingsInsetsState != null) ? settingsInsetsState.bottom : 0f;

            // Padding is the bottom inset capped at what DimensionUtil.dpToPx gives for 64; for
            // example, an inset of 100 with a cap of 128 gives 100.
            dpPadding = Math.min(insetsMargin, DimensionUtil.dpToPx(getRoot().getContext(), 64));
            // A null item or insets gives 0 for the inset term, so the value becomes just the
            // dimension times 124.
            dpTextSize = insetsMargin
                    + rootView.getResources().getDimension(R.dimen.globalFontSize) * 124.0F;
        }
        //  read state
        if ((dirtyFlags & 0x2aL) != 0) {
            // A null theme leaves color 0, so every derived color comes from 0.
            int currentThemeColor = 0;
            if (state != null) {
                currentThemeColor = state.getTextColor();
            }
            int alpha = ColorUtils.alphaOf(currentThemeColor);
            i3 = ColorUtils.getPrimaryTextColor(getRoot().getContext(), currentThemeColor);
            i4 = ColorUtils.getSecondaryTextColor(getRoot().getContext(), currentThemeColor);
            // The background alpha is the text color's alpha plus 48; for example, alpha 100
            // passes 148.
            i5 = ColorUtils.withAlphaByte(currentThemeColor, alpha + 48);
        } else {
            // These zeros are never written, because the write block below uses the same 0x2a mask
            // as the read block.
            i3 = 0;
            i4 = 0;
            i5 = 0;
        }

        // write views
        if ((dirtyFlags & 0x2aL) != 0) {
            // The title takes the secondary color and the subtitle the primary color.
            this.titleView.setTextColor(i4);
            ViewBindingAdapter.setBackground(contentLayout, Converters.convertColorToDrawable(i5));
            this.subtitleView.setTextColor(i3);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // This pass runs when item, insets or invalidate bits are set, so sizing and padding
            // always change together.
            BottomSheetBindings.bindBottomSheet(this.rootView, dpTextSize, true, null, 5);
            ViewBindingAdapter.setPaddingBottom(contentLayout, dpPadding);
        }
    }
}
