/*
 * Keeps the app row's views in step with its bound variables by recording which inputs changed as
 * bits in mDirtyFlags, then recomputing only the affected views in executeBindings. Setters and
 * the observable callbacks routed through onFieldChange set bits under the object's lock and
 * request a rebind. executeBindings takes and clears the bits in one locked step and derives
 * texts, colors, visibility and scale from that snapshot. It writes each view only when a mask
 * over that view's inputs is hit. Bit 0x200 marks a full invalidation and is part of every mask
 * that tests input bits, so invalidateAll redraws everything.
 */
package app.ui.binding;

import app.control.TextSpans;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.ViewBindings;
import app.data.AppSettings;
import app.main.AppItemViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;
import app.util2.DimensionUtil;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;

public class AppItemBindingImpl extends AppItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both values are null because the layout has no included layouts and every bound view is
        // found through its tag, not by id.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final ImageView statusIconView;
    @NonNull
    private final TextView summaryView;
    @NonNull
    private final View divider;
    /**
     * Bit layout: 0x1 appItem, 0x2 settings change, 0x4 shortcut, 0x8 enabled flag, 0x10 appInfo,
     * 0x20 selected, 0x40 appItem field 62, 0x80 and 0x100 shortcut fields 3 and 6, 0x200 full
     * invalidation. executeBindings also sets 0x10000 for an app that is not frozen and 0x20000
     * for a frozen one.
     */
    private long mDirtyFlags;

    public AppItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills a ten-slot array: index 0 is the root ConstraintLayout and 1 to 9 are
        // the tagged child views, which the private constructor casts by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, AppItemBindingImpl.sIncludes, AppItemBindingImpl.sViewsWithIds));
    }

    private AppItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Three local fields are reserved: 0 for appItem, 1 for settings and 2 for shortcut,
        // matching the ids that onFieldChange switches on.
        super(bindingComponent, root, 3, (IconImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[6], (ImageButton) bindings[8], (TextView) bindings[7], (ImageView) bindings[2]);
        // invalidateAll below overwrites this -1 at once and leaves only the full-invalidation bit
        // set.
        this.mDirtyFlags = -1L;
        this.iconView.setTag((Object) null);
        this.nameView.setTag((Object) null);
        this.packageView.setTag((Object) null);
        this.menuButton.setTag((Object) null);
        this.labelView.setTag((Object) null);
        this.statusIcon.setTag((Object) null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag((Object) null);
        this.statusIconView = (ImageView) bindings[3];
        this.statusIconView.setTag((Object) null);
        this.summaryView = (TextView) bindings[5];
        this.summaryView.setTag((Object) null);
        this.divider = (View) bindings[9];
        this.divider.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, because 0x200 alone hits every view
            // mask.
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The library calls this when a registered observable changes, and a true result makes it
        // schedule a rebind.
        switch (localFieldId) {
            case 0: {
                return this.onAppItemChanged((AppItemViewModel) object, fieldId);
            }
            case 1: {
                return this.onSettingsChanged((ViewMetrics) object, fieldId);
            }
            case 2: {
                return this.onShortcutChanged((ThemeViewModel) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onAppItemChanged(final AppItemViewModel object, final int fieldId) {
        // fieldId 0 means any property of the view model changed, so the whole appItem bit is set.
        // Field 62 sets only 0x40, which feeds the name and package highlight mask.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 62) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onShortcutChanged(final ThemeViewModel object, final int fieldId) {
        // Field 3 (0x80) and field 6 (0x100) feed different masks. 0x80 reaches the name highlight
        // and the row colors; 0x100 reaches the row colors and the menu tint.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onSettingsChanged(final ViewMetrics object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object value) {
        boolean variableSet = true;
        if (11 == variableId) {
            this.setAppItem((AppItemViewModel) value);
        } else if (36 == variableId) {
            this.setEnabled((boolean) value);
        } else if (24 == variableId) {
            this.setAppInfo((AppInfo) value);
        } else if (86 == variableId) {
            this.setSettings((ViewMetrics) value);
        } else if (77 == variableId) {
            this.setShortcut((ThemeViewModel) value);
        } else if (34 == variableId) {
            this.setSelected((boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAppItem(@Nullable final AppItemViewModel appItem) {
        // Moves the property listener from the old view model to the new one on local field 0, so
        // later property changes come back through onFieldChange.
        this.updateRegistration(0, appItem);
        this.appItem = appItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setAppInfo(@Nullable final AppInfo appInfo) {
        // AppInfo is not registered as an observable, so only assigning a new one triggers a
        // rebind.
        this.appInfo = appInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setEnabled(final boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setShortcut(@Nullable final ThemeViewModel shortcut) {
        this.updateRegistration(2, shortcut);
        this.shortcut = shortcut;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable final ViewMetrics settings) {
        this.settings = settings;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets fresh bits and requests another rebind, so its change is not lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final AppItemViewModel appItem = this.appItem;

        final boolean enabledFlag = this.enabledFlag;

        final AppInfo appInfo = this.appInfo;

        final ThemeViewModel shortcut = this.shortcut;

        final boolean selected = this.selected;

        // text to highlight inside the app name and the package name
        String highlight;
        // The highlight text comes from appItem.label. With a null appItem it stays null, and that
        // null is passed to TextSpans.highlight.
        if ((mDirtyFlags & 0x2d5L) != 0x0L && appItem != null) {
            highlight = appItem.label;
        } else {
            highlight = null;
        }

        final long mDirtyFlags2 = mDirtyFlags & 0x208L;
        int iconColor = 0;
        float iconScale = 0.0f;

        boolean labelVisible = false;

        if (mDirtyFlags2 != 0x0L) {

            if (mDirtyFlags2 != 0x0L) {
                mDirtyFlags |= (enabledFlag ? 526336L : 263168L);
            }
            // An enabled row shrinks the icon to 0.8 scale. The label shows only when both the
            // flag and AppSettings.isLabelShown() are true; for example, enabled with labels off
            // gives scale 0.8 and a hidden label.
            iconScale = (enabledFlag ? 0.8f : 1.0f);
            labelVisible = (enabledFlag && AppSettings.isLabelShown());
        }

        int accentColor = 0;
        int textColor = 0;
        int menuTint = 0;

        CharSequence nameText = null;
        CharSequence packageText = null;
        String tabName = null;

        boolean hasLauncherIcon = false;
        boolean otherUser = false;
        boolean frozen = false;

        // 0x3d5 is the union of the inner masks below, so this whole block is skipped when only
        // enabledFlag or selected changed.
        if ((mDirtyFlags & 0x3d5L) != 0x0L) {
            if ((mDirtyFlags & 0x2d5L) != 0x0L) {
                String packageName = null;
                String appName = null;
                if (appInfo != null) {
                    packageName = appInfo.getPackageName();
                    appName = appInfo.getAppName();
                }
                // accentColor is the shortcut background color here, or 0 with no shortcut.
                // Further down it may be replaced by the text color before the row colors are
                // derived.
                if (shortcut != null) {
                    accentColor = shortcut.getBackgroundColor();
                }
                nameText = TextSpans.highlight(appName, highlight, accentColor);
                packageText = TextSpans.highlight(packageName, highlight, accentColor);
            }

            if ((mDirtyFlags & 0x211L) != 0x0L && appItem != null) {
                tabName = appItem.getTabName(appInfo);
            }

            // otherUser is true whenever appInfo is null, because currentUser keeps its false
            // default; hasLauncherIcon stays false in that case.
            if ((mDirtyFlags & 0x210L) != 0x0L) {
                boolean currentUser = false;
                if (appInfo != null) {
                    currentUser = appInfo.isCurrentUser();
                    hasLauncherIcon = appInfo.hasLauncherIcon();
                }
                otherUser = !currentUser;
            }

            final long mDirtyFlags3 = mDirtyFlags & 0x394L;
            // Deciding frozen here lets the later 0x20000 and 0x10000 tests fetch only the color
            // the frozen state needs, even when the name block above did not run.
            if (mDirtyFlags3 != 0x0L) {
                if (appInfo != null) {
                    frozen = appInfo.isFrozen();
                }
                if (mDirtyFlags3 != 0x0L) {
                    if (frozen) {
                        mDirtyFlags |= 0x20000L;
                    } else {
                        mDirtyFlags |= 0x10000L;
                    }
                }
            }

            if ((mDirtyFlags & 0x304L) != 0x0L) {
                if (shortcut != null) {
                    textColor = shortcut.getTextColor();
                }
                // For the menu tint, ColorUtils turns the shortcut text color into a secondary
                // text color, then passes it to withAlphaByte with 97.
                menuTint = ColorUtils.withAlphaByte(ColorUtils.getSecondaryTextColor(this.getRoot().getContext(), textColor), 97);
            }
        }

        final long mDirtyFlags4 = mDirtyFlags & 0x220L;
        String menuDescription = null;
        Drawable nowMenuIcon = null;
        if (mDirtyFlags4 != 0x0L) {
            if (mDirtyFlags4 != 0x0L) {
                mDirtyFlags |= (selected ? 40960L : 20480L);
            }
            // The selected state swaps both the menu drawable and its content description, each
            // chosen from two resource ids.
            nowMenuIcon = AppCompatResources.getDrawable(this.menuButton.getContext(), selected ? 2131230902 : 2131230904);
            menuDescription = this.menuButton.getResources().getString(selected ? 2131820732 : 2131820733);
        }

        // Example: only shortcut field 6 changed (0x100) on a frozen app. The name block did not
        // fill accentColor, so it is fetched here from the background color.
        if ((mDirtyFlags & 0x20000L) != 0x0L && shortcut != null) {
            accentColor = shortcut.getBackgroundColor();
        }

        if ((mDirtyFlags & 0x10000L) != 0x0L && shortcut != null) {
            textColor = shortcut.getTextColor();
        }

        final long mDirtyFlags5 = mDirtyFlags & 0x394L;
        int backgroundColor = 0;
        int primaryColor = 0;
        int secondaryColor = 0;
        if (mDirtyFlags5 != 0x0L) {
            // frozen apps are drawn in the background color, the others in the text color
            if (!frozen) {
                accentColor = textColor;
            }

            // The row background is the accent passed to withAlphaByte with 80. The name, package,
            // label and divider colors each come from a ColorUtils helper applied to the same
            // accent.
            backgroundColor = ColorUtils.withAlphaByte(accentColor, 80);
            primaryColor = ColorUtils.getPrimaryTextColor(this.getRoot().getContext(), accentColor);
            secondaryColor = ColorUtils.getSecondaryTextColor(this.getRoot().getContext(), accentColor);
            iconColor = ColorUtils.getIconColor(this.getRoot().getContext(), accentColor);
        }

        if ((mDirtyFlags & 0x208L) != 0x0L) {
            // Each framework call is guarded by the API level that introduced it; on older levels
            // the view keeps its previous value.
            if (getBuildSdkInt() >= 11) {
                this.iconView.setScaleX(iconScale);
                this.iconView.setScaleY(iconScale);
            }
            ViewBindings.bindVisible(this.labelView, labelVisible);
            ViewBindings.bindVisible(this.statusIcon, enabledFlag);
        }

        if ((mDirtyFlags & 0x2d5L) != 0x0L) {
            TextViewBindingAdapter.setText(this.nameView, nameText);
            TextViewBindingAdapter.setText(this.packageView, packageText);
        }

        if (mDirtyFlags5 != 0x0L) {
            this.nameView.setTextColor(primaryColor);
            this.packageView.setTextColor(secondaryColor);
            this.labelView.setTextColor(secondaryColor);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(iconColor));
            if (getBuildSdkInt() >= 16) {
                this.root.setBackground(Converters.convertColorToDrawable(backgroundColor));
            }
        }

        if ((mDirtyFlags & 0x220L) != 0x0L) {
            if (getBuildSdkInt() >= 4) {
                this.menuButton.setContentDescription((CharSequence) menuDescription);
            }
            ImageViewBindingAdapter.setImageDrawable(this.menuButton, nowMenuIcon);
        }

        if ((mDirtyFlags & 0x200L) != 0x0L) {
            // Applied only on full invalidation, because the right padding is a fixed dimension
            // resource plus 8 dp and depends on no variable.
            ViewBindingAdapter.setPaddingRight(this.menuButton, this.menuButton.getResources().getDimension(2131165267) + DimensionUtil.dpToPx(this.getRoot().getContext(), 8));
        }

        if ((mDirtyFlags & 0x304L) != 0x0L) {
            if (getBuildSdkInt() >= 21) {
                this.menuButton.setImageTintList(Converters.convertColorToColorStateList(menuTint));
            }
        }
        if ((mDirtyFlags & 0x210L) != 0x0L) {
            // The menu button shows only for apps with a launcher icon, and the status icon and
            // summary show only for apps of another user.
            ViewBindings.bindVisible(this.menuButton, hasLauncherIcon);
            ViewBindings.bindVisible(this.statusIconView, otherUser);
            ViewBindings.bindVisible(this.summaryView, otherUser);
        }
        if ((mDirtyFlags & 0x211L) != 0x0L) {
            // tabName stays null when appItem is null, and that null is what the label receives.
            TextViewBindingAdapter.setText(this.labelView, (CharSequence) tabName);
        }
    }
}
