/*
 * Turns an app item's inputs into view state. Each setter stores a value, marks its bit in
 * dirtyFlags and requests a rebind; executeBindings later takes and clears those bits and
 * refreshes only the views whose inputs changed. A registered ThemeViewModel reports property
 * changes through onFieldChange, which sets the bit for that property. The pass derives the
 * container's scale and alpha, the label's text, color, padding and frozen drawable, and the
 * visibility of the state icon and badge.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.ViewBindings;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;
import app.util2.DimensionUtil;

import bindings.TextDrawableBindings;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;

public class AppDetailBinding extends AppItemBinding2 {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        // Maps one view id to binding slot 4, which the constructor casts to the icon; the icon
        // gets no expression of its own here.
        viewIds = new SparseIntArray();
        viewIds.put(2131296426, 4);
    }
    /**
     * Holds one bit per input, as listed in the mapping at the end of the class. Starts at -1 and
     * is replaced by 0x200 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final ImageView stateIcon;
    public AppDetailBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings fills five slots from the view tree, which the private constructor casts to
        // the container, state icon, label, badge and icon.
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, includedLayouts, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is included in every mask that executeBindings tests, so the next pass
            // recomputes and rewrites every view.
            dirtyFlags = 0x200L;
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
        // Slot 1 is the ThemeViewModel registered in setState, and slot 0 is routed to
        // onChangeConfig.
        switch (localFieldId) {
            case 0:
                return onChangeConfig((ViewMetrics) component, fieldId);
            case 1:
                return onChangeState((ThemeViewModel) component, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (36 == variableId) {
            setSelected((boolean) value);
        }
        else if (24 == variableId) {
            setAppInfo((AppInfo) value);
        }
        else if (86 == variableId) {
            setConfig((ViewMetrics) value);
        }
        else if (33 == variableId) {
            setEnabled((boolean) value);
        }
        else if (77 == variableId) {
            setState((ThemeViewModel) value);
        }
        else if (37 == variableId) {
            setHighlighted((boolean) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onChangeConfig(ViewMetrics state, int fieldId) {
        // Only field id 0 marks the config bit; any other id is reported back as not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAppInfo(@Nullable AppInfo appInfo) {
        this.mAppInfo = appInfo;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    private boolean onChangeState(ThemeViewModel state, int fieldId) {
        // Each recognised property id sets its own bit so only dependent views refresh. For
        // example, id 6 sets 0x80, which reaches only the text-color step (mask 0x282), and id 20
        // sets 0x40 for scale and padding. Id 0 reuses the state bit 0x2, which every
        // state-dependent mask includes.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setState(@Nullable ThemeViewModel state) {
        // Registers the new object in slot 1 before storing it, so later property changes arrive
        // through onFieldChange as slot 1.
        updateRegistration(1, state);
        this.mState = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setConfig(@Nullable ViewMetrics config) {
        // Only stores the value: unlike the other setters, no dirty bit, property notification or
        // rebind request follows.
        this.mConfig = config;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter running during this pass
        // marks a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = this.mSelected;
        AppInfo appInfo = this.mAppInfo;
        boolean enabled = this.mEnabled;
        ThemeViewModel state = this.mState;
        boolean highlight = this.mHighlighted;
        float selectedScale = 0;
        float containerScale = 0;
        int textColorColor = 0;
        float padding = 0;
        float containerAlpha = 0;
        int drawableTint = 0;
        String appName = null;
        boolean stateVisible = false;
        Drawable frozen = null;

        // Mask 0x246 covers selected, state, state property 20 and full invalidation, which are
        // the inputs of the container scale.
        if ((dirtyFlags & 0x246L) != 0) {
            if (selected) {
                dirtyFlags |= 0x20000L;
            }
            else {
                dirtyFlags |= 0x10000L;
            }
            // selected items are drawn slightly smaller
            if (selected) {
                selectedScale = 0.76f;
            }
            else {
                selectedScale = 1.0f;
            }
        }
        if ((dirtyFlags & 0x30aL) != 0) {
            // Name and state-icon visibility depend only on appInfo. With a null appInfo the name
            // is null and app stays false, so the state icon is shown.
            if ((dirtyFlags & 0x208L) != 0) {
                boolean app = false;
                if (appInfo != null) {
                    app = appInfo.isCurrentUser();
                    appName = appInfo.getAppName();
                }
                stateVisible = !app;
            }
            boolean app2 = false;
            if (appInfo != null) {
                app2 = appInfo.isFrozen();
            }
            if (app2) {
                dirtyFlags |= 0x8000L;
            }
            else {
                dirtyFlags |= 0x4000L;
            }
            // The drawable is loaded from the label's context only for frozen apps; otherwise null
            // clears it from the label.
            if (app2) {
                frozen = AppCompatResources.getDrawable(this.label.getContext(), 2131230962);
            }
            else {
                frozen = null;
            }
        }
        if ((dirtyFlags & 0x230L) != 0) {
            if (enabled) {
                dirtyFlags |= 0x2000L;
            }
            else {
                dirtyFlags |= 0x1000L;
            }
        }
        if ((dirtyFlags & 0x3ceL) != 0) {
            if ((dirtyFlags & 0x246L) != 0) {
                float scale = 0;
                // With no state the scale stays 0, so containerScale becomes 0 and the container
                // is scaled to nothing.
                if (state != null) {
                    scale = state.getIconScale();
                }
                // Example: selected with icon scale 1.0 gives 0.76 × 1.0 = 0.76, while unselected
                // with scale 0.8 gives 0.8.
                containerScale = selectedScale * scale;
                if ((dirtyFlags & 0x242L) != 0) {
                    int paddingDp;
                    // Padding depends only on the icon scale, not on selection: a scale of 1.0
                    // yields 4 dp on each side of the label, and 0.9 or less yields none.
                    if (scale > 0.9) {
                        dirtyFlags |= 0x80000L;
                        paddingDp = 4;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                        paddingDp = 0;
                    }
                    // The padding is converted to pixels with the root view's context before it is
                    // applied to both sides of the label.
                    padding = DimensionUtil.dpToPx(this.getRoot().getContext(), paddingDp);
                }
            }
            if ((dirtyFlags & 0x282L) != 0) {
                int colorScheme = 0;
                if (state != null) {
                    colorScheme = state.getColorScheme();
                }
                // A null state falls back to color scheme 0 when the secondary text color is
                // picked.
                textColorColor = ColorUtils.getSecondaryTextColor(this.getRoot().getContext(), colorScheme);
            }
            if ((dirtyFlags & 0x30aL) != 0) {
                // drawableTint stays 0 without a state; it tints the frozen drawable drawn into
                // the label.
                if (state != null) {
                    drawableTint = state.getDrawableTint();
                }
            }
        }
        if ((dirtyFlags & 0x230L) != 0) {
            // A disabled item can never appear highlighted, because highlight is forced false
            // before alpha is chosen.
            if (enabled) {
            }
            else {
                highlight = false;
            }
            if (highlight) {
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x400L;
            }
            if (highlight) {
                // Example: enabled and highlighted gives alpha 0.4, while disabled and highlighted
                // gives 1.0.
                containerAlpha = 0.4f;
            }
            else {
                containerAlpha = 1.0f;
            }
        }
        // View alpha and scale setters need API level 11, hence the build SDK check around them.
        if ((dirtyFlags & 0x230L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.container.setAlpha(containerAlpha);
        }
        if ((dirtyFlags & 0x246L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.container.setScaleX(containerScale);
            this.container.setScaleY(containerScale);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            TextViewBindingAdapter.setText(this.label, appName);
            ViewBindings.bindVisible(this.stateIcon, stateVisible);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            this.label.setTextColor(textColorColor);
        }
        if ((dirtyFlags & 0x242L) != 0) {
            ViewBindingAdapter.setPaddingLeft(this.label, padding);
            ViewBindingAdapter.setPaddingRight(this.label, padding);
        }
        if ((dirtyFlags & 0x30aL) != 0) {
            // Rewritten when appInfo, state or state property 3 changes, since the drawable and
            // its tint both come from those inputs.
            TextDrawableBindings.setDrawableSpans(this.label, frozen, drawableTint, null, null);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            ViewBindings.bindVisible(this.badge, selected);
        }
    }

    private AppDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Two observable slots serve config and state. Binding slots 0, 4, 2 and 3 become
        // container, icon, label and badge in the parent's field order.
        super(component, root, 2, (ConstraintLayout) bindings[0], (IconImageView) bindings[4], (TextView) bindings[2],
                (ImageView) bindings[3]);
        this.container.setTag(null);
        this.label.setTag(null);
        this.stateIcon = (ImageView) bindings[1];
        this.stateIcon.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // Invalidating last ensures every field is assigned before the first full pass is
        // scheduled.
        invalidateAll();
    }

    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): state
        flag 2 (0x4L): selected
        flag 3 (0x8L): appInfo
        flag 4 (0x10L): enabled
        flag 5 (0x20L): highlighted
        flag 6 (0x40L): state property 20
        flag 7 (0x80L): state property 6
        flag 8 (0x100L): state property 3
        flag 9 (0x200L): null
    flag mapping end*/
}
