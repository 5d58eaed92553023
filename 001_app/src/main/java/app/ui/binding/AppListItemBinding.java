/*
 * Keeps the views in step with four inputs: a metrics model, a theme, a selection state and a
 * selectable flag. Setters and observable callbacks only OR bits into mDirtyFlags under a lock and
 * request a rebind. executeBindings later takes and clears those bits in one step, recomputes only
 * the values whose bits are set and pushes them to the views. The model's insets object and
 * animator map are re-registered on each pass, so listeners follow whatever objects the model
 * holds at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ScrollAnimationBinding;
import app.binding2.ViewBindings;
import app.main.ProgressViewModel;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.util.ColorUtils;
import app.util2.DimensionUtil;

import com.mirotra.icebox.uiComponent.view.base.DragSelectRecyclerView;

public class AppListItemBinding extends AppListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final ImageView iconView;
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll replaces it.
     * Bits 1, 2, 0x10 and 0x20 mark a new model, theme, selection or selectable value; the other
     * low bits mark field changes inside those objects.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView titleView;

    public AppListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 8-slot array from the views' binding
        // tags; VIEW_IDS and INCLUDED_LAYOUTS are null because every view is reached by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private AppListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots: 0 model, 1 theme, 2 insets, 3 animator map, 4
        // selection, matching the cases in onFieldChange.
        super(bindingComponent, root, 5, (CheckedTextView) bindings[6], (ProgressBar) bindings[2], (Button) bindings[7], (DragSelectRecyclerView) bindings[1], (RelativeLayout) bindings[0], (LinearLayout) bindings[3]);
        // Clearing each tag removes the binding markers that mapBindings relied on.
        this.checkbox.setTag(null);
        this.progress.setTag(null);
        this.actionButton.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.container.setTag(null);
        this.contentLayout.setTag(null);
        // setRootTag attaches this binding to the root view so it can be looked up from that view;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Slot 4 callbacks: field id 0, a change of the whole object, sets 0x10, the same bit as a new
     * selection, and field id 32 sets 2048. Both bits fall in mask 0x1851, which recomputes the
     * list height and the scroll animation. Returning true tells the library that a rebind is
     * needed.
     */
    private boolean onSelectionChanged(ProgressViewModel selection, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 callbacks: id 0 sets bit 2, which recomputes every theme color, while ids 6, 3 and 15
     * set 128, 256 and 512. Those redo only the text and background colors, only the progress tint
     * and only the button text color respectively.
     */
    private boolean onInfoChanged(ThemeViewModel info, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 callbacks: id 0 sets bit 1 and so marks everything derived from the model. Id 5 sets
     * 8, which recomputes list and progress visibility; id 68 sets 64, which recomputes the scroll
     * animation; id 30 sets 4, the same bit an insets replacement uses for the bottom padding.
     */
    private boolean onModelChanged(ViewMetrics metrics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Any change in the animator map sets bit 8, so list and progress visibility are read again
     * from the current animator.
     */
    private boolean onMapChanged(ObservableMap<Integer, ViewMetrics.FractionAnimator> observableMap, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 callbacks: a change of the whole insets object sets 4 and field id 8 sets 1024; both
     * fall inside mask 0x1405, which reapplies the list's bottom padding.
     */
    private boolean onDetailChanged(ViewMetrics.InsetsState insetsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit is set, including the initial -1.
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
            // Assigns rather than ORs: 0x1000 alone is enough because each view mask below
            // includes it, so every view is rebound on the next pass.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a callback by the slot its observable was registered in; these numbers must match
        // the updateRegistration calls in the setters and in executeBindings.
        switch (localFieldId) {
            case 0:
                return onModelChanged((ViewMetrics) object, fieldId);
            case 1:
                return onInfoChanged((ThemeViewModel) object, fieldId);
            case 2:
                return onDetailChanged((ViewMetrics.InsetsState) object, fieldId);
            case 3:
                return onMapChanged((ObservableMap) object, fieldId);
            case 4:
                return onSelectionChanged((ProgressViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps variable ids to setters: 17 selectable, 86 model, 77 theme and 71 selection. Any
        // other id returns false, so the caller knows this binding did not handle it.
        if (17 == variableId) {
            setSelectable((Boolean) variable);
        } else if (86 == variableId) {
            setModel((ViewMetrics) variable);
        } else if (77 == variableId) {
            setInfo((ThemeViewModel) variable);
        } else if (71 != variableId) {
            return false;
        } else {
            setSelection((ProgressViewModel) variable);
        }
        return true;
    }

    @Override
    public void setSelectable(boolean selectable) {
        // A primitive flag needs no listener, so setting bit 32 is enough; that bit falls in
        // 0x1029, which recomputes progress visibility.
        this.selectable = selectable;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means bits set by a callback during
            // this pass are kept for the next pass and not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean selectable = this.selectable;
        ViewMetrics viewModel = this.model;
        ThemeViewModel info = this.info;
        ProgressViewModel progressViewModel = this.selection;
        // 0x1029 covers a new model, an animator map change, the selectable flag and full
        // invalidation. When any of these changed, a derived bit records which selectable branch
        // applies, and 0x8000 later gates the animator recheck.
        long dirtySet = dirtyFlags & 0x1029L;
        if (dirtySet != 0L) {
            if (selectable) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
        }
        ObservableMap<Integer, ViewMetrics.FractionAnimator> animators = null;
        float bottomInset;
        ViewMetrics.FractionAnimator animator;
        float listHeight;
        boolean listVisible;
        float animatorFraction;
        // 0x1c5d gates every value derived from the model; parts not recomputed default to 0 or
        // false, but each is applied to a view only under its own mask.
        if ((dirtyFlags & 0x1c5dL) != 0L) {
            if ((dirtyFlags & 0x1405L) != 0L) {
                ViewMetrics.InsetsState insets;
                if (viewModel != null) {
                    insets = viewModel.insets;
                } else {
                    insets = null;
                }
                // Registering slot 2 on every pass moves the listener to the insets object the
                // model holds now, or drops it when the model or its insets are null.
                updateRegistration(2, insets);
                if (insets != null) {
                    bottomInset = insets.bottom;
                } else {
                    bottomInset = 0.0f;
                }
            } else {
                bottomInset = 0.0f;
            }
            if ((dirtyFlags & 0x1009L) != 0L) {
                if (viewModel != null) {
                    animators = viewModel.animators;
                } else {
                    animators = null;
                }
                updateRegistration(3, animators);
                if (animators != null) {
                    // The key is a fixed id; a missing map or entry gives a fraction of 0, which
                    // hides the list.
                    animator = animators.get(2131296272);
                } else {
                    animator = null;
                }
                if (animator != null) {
                    animatorFraction = animator.fraction();
                } else {
                    animatorFraction = 0.0f;
                }
                // For example, a fraction of 0 hides the list, while 0.3 or 1.0 shows it.
                listVisible = animatorFraction > 0.0f;
            } else {
                animatorFraction = 0.0f;
                animators = null;
                animator = null;
                listVisible = false;
            }
            if ((dirtyFlags & 0x1851L) != 0L) {
                float[] screenSize;
                if (viewModel != null) {
                    screenSize = viewModel.size;
                } else {
                    screenSize = null;
                }
                // Element 1 of the model's size array, or 0 when the model or the array is absent,
                // minus DimensionUtil.dpToPx for 56. For example, 2000 minus a returned 154 gives
                // 1846.
                listHeight = (screenSize != null ? ViewDataBinding.getFromArray(screenSize, 1) : 0.0f) - DimensionUtil.dpToPx(getRoot().getContext(), 56);
            } else {
                listHeight = 0.0f;
            }
        } else {
            animator = null;
            listVisible = false;
            listHeight = 0.0f;
            animatorFraction = 0.0f;
            bottomInset = 0.0f;
        }
        int buttonTextColor;
        int contentBackgroundColor;
        int backgroundColor;
        int primaryTextColor;
        int secondaryTextColor;
        int progressColor;
        // 0x1382 gates the theme colors, and each color is read only under its own narrower mask.
        // A field-3 change (bit 256) therefore reads only the progress color; the others stay 0
        // and are not applied.
        if ((dirtyFlags & 0x1382L) != 0L) {
            buttonTextColor = (dirtyFlags & 0x1202L) != 0L && info != null ? info.getButtonTextColor() : 0;
            if ((dirtyFlags & 0x1082L) != 0L) {
                if (info != null) {
                    backgroundColor = info.getBackgroundColor();
                } else {
                    backgroundColor = 0;
                }
                // The background color feeds three values: a full-alpha copy for the content
                // layout, and primary and secondary text colors that ColorUtils picks from the
                // context and that background.
                contentBackgroundColor = ColorUtils.withFullAlpha(backgroundColor);
                primaryTextColor = ColorUtils.getPrimaryTextColor(getRoot().getContext(), backgroundColor);
                secondaryTextColor = ColorUtils.getSecondaryTextColor(getRoot().getContext(), backgroundColor);
            } else {
                primaryTextColor = 0;
                secondaryTextColor = 0;
                backgroundColor = 0;
                contentBackgroundColor = 0;
            }
            progressColor = (dirtyFlags & 0x1102L) != 0L && info != null ? info.getProgressColor() : 0;
        } else {
            progressColor = 0;
            primaryTextColor = 0;
            secondaryTextColor = 0;
            buttonTextColor = 0;
            backgroundColor = 0;
            contentBackgroundColor = 0;
        }
        // The selection's loaded flag chooses the target id passed to the scroll animation: a
        // fixed id when loaded, and 0 when not loaded or when no selection is set.
        long scrollDirty = dirtyFlags & 0x1851L;
        int scrollTargetId;
        if (scrollDirty != 0L) {
            boolean loaded;
            if (progressViewModel != null) {
                loaded = progressViewModel.loaded;
            } else {
                loaded = false;
            }
            if (scrollDirty != 0L) {
                dirtyFlags |= loaded ? 16384L : 8192L;
            }
            if (loaded) {
                scrollTargetId = 2131296276;
            } else {
                scrollTargetId = 0;
            }
        } else {
            scrollTargetId = 0;
        }
        boolean animationUnfinished;
        // Runs only when a 0x1029 bit changed and selectable is false. It reads the animator again
        // because the earlier read is skipped when only bit 32 changed.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (viewModel != null) {
                animators = viewModel.animators;
            }
            updateRegistration(3, animators);
            if (animators != null) {
                animator = animators.get(2131296272);
            }
            // Unfinished means any fraction other than exactly 1.0. With no animator the earlier
            // fraction is used, and that is 0 when none was read, so the animation counts as
            // unfinished.
            animationUnfinished = (animator != null ? animator.fraction() : animatorFraction) != 1.0f;
        } else {
            animationUnfinished = false;
        }
        // progressVisible is true only when selectable is false and animationUnfinished is false.
        // For example, a non-selectable list with fraction 1.0 shows the bar, while a fraction of
        // 0.5 or a selectable list hides it.
        long progressDirty = dirtyFlags & 0x1029L;
        // The progress bar shows only while not selectable and the list animation is unfinished.
        boolean progressVisible = progressDirty != 0L ? !(selectable ? true : animationUnfinished) : false;
        if ((dirtyFlags & 0x1082L) != 0L) {
            this.checkbox.setTextColor(primaryTextColor);
            this.titleView.setTextColor(secondaryTextColor);
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(backgroundColor));
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(contentBackgroundColor));
            // Tint lists on ImageView and ProgressBar exist from API 21, so older builds skip the
            // icon tint here and the progress tint below.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(primaryTextColor));
            }
        }
        if (progressDirty != 0L) {
            ViewBindings.bindVisible(this.progress, progressVisible);
        }
        if ((dirtyFlags & 0x1102L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.progress.setProgressTintList(Converters.convertColorToColorStateList(progressColor));
        }
        if ((dirtyFlags & 0x1202L) != 0L) {
            this.actionButton.setTextColor(buttonTextColor);
        }
        // Visibility follows listVisible, which is true for any animator fraction above 0.
        if ((dirtyFlags & 0x1009L) != 0L) {
            ViewBindings.bindVisible(this.recyclerView, listVisible);
        }
        // The bottom padding equals insets.bottom, or 0 when the model or its insets are null.
        if ((dirtyFlags & 0x1405L) != 0L) {
            ViewBindingAdapter.setPaddingBottom(this.recyclerView, bottomInset);
        }
        // ScrollAnimationBinding receives the model, the computed height, the same animator key
        // used above and the target id chosen from loaded.
        if ((dirtyFlags & 0x1851L) != 0L) {
            ScrollAnimationBinding.bindScrollAnimation(this.recyclerView, viewModel, listHeight, 2131296272, scrollTargetId);
        }
    }

    public void setSelection(@Nullable ProgressViewModel selection) {
        // Registering before storing moves the slot 4 listener from the previous selection to this
        // one; bit 16 marks the change, and notifyPropertyChanged tells observers of this binding.
        updateRegistration(4, selection);
        this.selection = selection;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    /**
     * Same order for the theme in slot 1, with bit 2 recomputing every color.
     */
    public void setInfo(@Nullable ThemeViewModel info) {
        updateRegistration(1, info);
        this.info = info;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Same order for the model in slot 0 with bit 1; its insets and animator map are registered
     * separately in executeBindings.
     */
    public void setModel(@Nullable ViewMetrics model2) {
        updateRegistration(0, model2);
        this.model = model2;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
}
