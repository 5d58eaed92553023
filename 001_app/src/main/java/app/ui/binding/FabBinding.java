/*
 * Binds a floating action button inside a FrameLayout to three variables: item supplies insets and
 * per-view fraction animators, itemInfo supplies a tint colour, and itemIcon receives clicks.
 * Setters and the on*Changed observers set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the view
 * properties whose bits were set. The insets and animators map taken from item are re-registered
 * on each pass, so their own changes come back through onFieldChange into the same flag word.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.ViewBindings;
import app.main.MainPresenter;
import app.main.ThemeViewModel;
import app.main.ViewMetrics;
import app.ui3.PositionClickListener;

import com.mirotra.icebox.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBinding extends FabBaseBinding implements PositionClickListener.ItemClickListener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final FrameLayout container;
    /**
     * Bit map: 1 item replaced, 2 itemInfo replaced, 4 itemIcon replaced, 8 insets changed, 16
     * animators changed, 32 itemInfo property 15, 64 insets property 8, 128 full invalidation;
     * every read and write happens under synchronized(this).
     */
    private long dirtyFlags;
    @Nullable
    private final View.OnClickListener clickListener;

    public FabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 2 tagged views of the layout into an array: index 0 is the root
        // FrameLayout and index 1 is the fab.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }

    private FabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 is the number of observable slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5, (FloatingActionButton) bindings[1]);
        // The -1 is overwritten by invalidateAll at the end of the constructor, so the first pass
        // starts from the full-invalidation bit 128.
        dirtyFlags = -1L;
        // Clearing the view tags drops the markers used while mapping; setRootTag then ties the
        // root view to this binding.
        fab.setTag(null);
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        setRootTag(root);
        // The listener calls back into onItemClick; it is attached to the fab only in a
        // full-invalidation pass.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Field id 0 is the data binding notification that all properties changed; it sets bit 4,
     * which none of the masks in executeBindings include, so it schedules a pass but updates no
     * view by itself.
     */
    private boolean onItemIconChanged(MainPresenter object, int fieldId) {
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            property = true;
        }
        return property;
    }

    private boolean onItemInfoChanged(ThemeViewModel object, int fieldId) {
        // An any-property change and property 15 set different bits (2 and 32), but both fall in
        // mask 162, so either one re-reads the divider colour.
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            property = true;
        } else if (15 == fieldId) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            property = true;
        }
        return property;
    }

    private boolean onItemChanged(ViewMetrics object, int fieldId) {
        // Property 30 sets bit 8, the insets bit, so the bottom padding is re-read; property 5
        // sets bit 16, the animators bit, so the transform is recomputed; an any-property change
        // sets bit 1, which is in every mask except the colour one.
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            property = true;
        } else if (5 == fieldId) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            property = true;
        } else if (30 == fieldId) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            property = true;
        }
        return property;
    }

    /**
     * Any change to the animators map, such as a new entry for the fab or shadow id, sets bit 16
     * and so re-runs the transform and visibility block.
     */
    private boolean onAnimatorsChanged(ObservableMap<Integer, ViewMetrics.FractionAnimator> object, int fieldId) {
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            property = true;
        }
        return property;
    }

    private boolean onInsetsChanged(ViewMetrics.InsetsState object, int fieldId) {
        // Property 8 of the insets sets bit 64, which is in masks 217 and 201 and so reaches the
        // bottom padding.
        boolean property = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            property = true;
        } else if (8 == fieldId) {
            synchronized (this) {
                dirtyFlags |= 64L;
            }
            property = true;
        }
        return property;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: bit 128 alone is in every mask, so a full pass
            // recomputes everything and also re-attaches the click listener.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean returnVal = false;
        switch (localFieldId) {
            case 0:
                returnVal = onItemChanged((ViewMetrics) object, fieldId);
                break;
            case 1:
                returnVal = onItemInfoChanged((ThemeViewModel) object, fieldId);
                break;
            case 2:
                returnVal = onItemIconChanged((MainPresenter) object, fieldId);
                break;
            case 3:
                returnVal = onInsetsChanged((ViewMetrics.InsetsState) object, fieldId);
                break;
            case 4:
                returnVal = onAnimatorsChanged((ObservableMap<Integer, ViewMetrics.FractionAnimator>) object, fieldId);
                break;
        }
        return returnVal;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Ids 86, 77 and 12 are the same ids each setter passes to notifyPropertyChanged; any
        // other id is left unset and returns false, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (86 == variableId) {
            setItem((ViewMetrics) object);
        } else if (77 == variableId) {
            setItemInfo((ThemeViewModel) object);
        } else if (12 == variableId) {
            setItemIcon((MainPresenter) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The field is copied to a local, so a setter running at the same time cannot swap it
        // between the null check and the call. With no itemIcon the click is ignored, and the
        // position is not used.
        final MainPresenter itemIcon = this.itemIcon;
        if (itemIcon != null) {
            itemIcon.onClick(view);
        }
    }

    @Override
    public void setItemIcon(@Nullable MainPresenter newSelectedInt) {
        // updateRegistration moves the change listener from the previous object to the new one, or
        // removes it for null, so slot 2 in onFieldChange reports changes to the current presenter
        // only.
        updateRegistration(2, newSelectedInt);
        this.itemIcon = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setItemInfo(@Nullable ThemeViewModel newSelectedInt) {
        updateRegistration(1, newSelectedInt);
        this.itemInfo = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable ViewMetrics newSelectedInt) {
        // Slot 0 is item itself; the insets and animators taken from it are registered later in
        // executeBindings, not here.
        updateRegistration(0, newSelectedInt);
        this.item = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Defaults apply when a source is null: bottom padding 0 and colour 0. With no fab
        // animator, alpha and scale stay 0 while anyVisible becomes true, because first stays 0.
        long dirtyFlags = 0;
        float bottom = 0;
        float first = 0;
        float scale = 0;
        int theme = 0;
        boolean anyVisible = false;
        float rotation = 0;
        float alpha = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a setter that runs during this
            // pass sets bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ViewMetrics item = this.item;
        final ThemeViewModel itemInfo = this.itemInfo;
        ObservableMap<Integer, ViewMetrics.FractionAnimator> animators = null;

        ViewMetrics.FractionAnimator fabAnimator = null, shadowAnimator = null;
        ViewMetrics.InsetsState insets = null;

        // 217 is bits 1, 8, 16, 64 and 128, which is everything that can change the insets or
        // animators read below.
        final long dirtyFlags_0_12 = dirtyFlags & 217L;
        if (dirtyFlags_0_12 != 0) {

            // 201 covers item, insets, insets property 8 and full. With a null item, insets stays
            // null and updateRegistration(3, null) drops any listener on the old insets.
            final long dirtyFlags_0_4_and = dirtyFlags & 201L;
            if (dirtyFlags_0_4_and != 0) {

                if (item != null) {
                    insets = item.insets;
                }
                updateRegistration(3, insets);

                if (insets != null) {
                    bottom = insets.bottom;
                }
            }

            // 145 covers item, animators and full; the map is looked up by the fab and shadow view
            // ids.
            final long dirtyFlags_0_6_and = dirtyFlags & 145L;
            if (dirtyFlags_0_6_and != 0) {

                if (item != null) {
                    animators = item.animators;
                }
                updateRegistration(4, animators);

                if (animators != null) {
                    fabAnimator = animators.get(R.id.fab);
                    shadowAnimator = animators.get(R.id.shadow);
                }


                if (fabAnimator != null) {
                    // Example: if fraction() returns 1.0, first is 1.0 and anyVisible becomes
                    // false, so false is passed to bindVisible for the container; any other
                    // fraction passes true.
                    first = fabAnimator.fraction();
                    // lerp is given a start and an end value for each property: rotation 0 to 180,
                    // scale 1 to 0.4, and alpha 1 to -0.4.
                    rotation = fabAnimator.lerp(0, 180);
                    scale = fabAnimator.lerp(1, 0.4f);
                    alpha = fabAnimator.lerp(1, -0.4f);
                }
                // Without a shadow animator the extra turn is 0.
                float mScale = shadowAnimator != null ? shadowAnimator.easeIn(0, -270) : 0.0f;

                // the shadow animator adds its own turn to the fab's rotation
                rotation = rotation + mScale;


                anyVisible = first != 1.0f;
            }
        }

        // 162 covers itemInfo replaced, itemInfo property 15 and full; a null itemInfo gives
        // colour 0.
        final long dirtyFlags_1_2 = dirtyFlags & 162L;
        if (dirtyFlags_1_2 != 0) {

            if (itemInfo != null) {
                theme = itemInfo.getDividerColor();
            }
        }

        final long dirtyFlags_0_8_and = dirtyFlags & 128L;
        if (dirtyFlags_0_8_and != 0) {

            // The same listener instance is reused on every full pass.
            this.fab.setOnClickListener(this.clickListener);
        }

        if (dirtyFlags_1_2 != 0) {


            ViewBindings.bindButtonTint(this.fab, theme);
        }

        final long dirtyFlags_0_7_and = dirtyFlags & 145L;
        if (dirtyFlags_0_7_and != 0) {

            // setAlpha, setScaleX/Y and setRotation exist only from API level 11, so older builds
            // skip the transform but still get the visibility update below.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.fab.setAlpha(alpha);
                this.fab.setScaleX(scale);
                this.fab.setScaleY(scale);
                this.fab.setRotation(rotation);
            }

            ViewBindings.bindVisible(this.container, anyVisible);
        }

        final long dirtyFlags_0_4 = dirtyFlags & 201L;
        if (dirtyFlags_0_4 != 0) {

            // The padding uses the same mask 201 as the insets read, so it always receives the
            // value just computed in this pass.
            ViewBindingAdapter.setPaddingBottom(this.container, bottom);
        }
    }

    static {
        INCLUDES = null;
        VIEW_IDS = null;
    }
}
