/*
 * Binds the main screen layout to five models (ViewMetrics, ThemeViewModel, MainPresenter,
 * ProgressViewModel and MainPageController) and forwards them into an included action bar, an
 * included fab layout and the emptyStub binding. Setters and observed field changes only raise
 * bits in dirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits
 * and recomputes only the values whose masks match: lock panel padding from viewModel.insets,
 * content view translation from viewModel.size, and the background and alpha values built from
 * theme colors and an animator fraction. Every mask includes bit 0x8000, so invalidateAll makes
 * each binding run once.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding2.ViewBindings;
import app.util.ColorUtils;

import com.mirotra.icebox.uiComponent.view.LockPanelView;
import com.mirotra.icebox.uiComponent.view.MainView;
import com.mirotra.icebox.uiComponent.view.fragmentView.MainSwipeFragmentView;

public class MainActivityBinding extends MainBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;

  private static final android.util.SparseIntArray viewIds;

  static {
    // Index 2, the RelativeLayout container, holds two included layouts whose bindings land in
    // slots 6 and 7 of the mapped array; the size of 10 matches the count passed to mapBindings.
    includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
    includes.setIncludes(2,
        new String[] {"include_main_action_bar", "include_main_center_fab"},
        new int[] {6, 7},
        new int[] {com.mirotra.icebox.R.layout.include_main_action_bar, com.mirotra.icebox.R.layout.include_main_center_fab});
    // These views are found by resource id rather than by binding tag: ids contentView and shadow
    // map to slots 4 and 8, which the constructor wraps as emptyStub and progressStub, and fabBg
    // maps to slot 9, which is stored as the shadow field.
    viewIds = new android.util.SparseIntArray();
    viewIds.put(com.mirotra.icebox.R.id.contentView, 4);
    viewIds.put(com.mirotra.icebox.R.id.shadow, 8);
    viewIds.put(com.mirotra.icebox.R.id.fabBg, 9);
  }

  // views
  @Nullable
  private final FabBaseBinding fabBinding;


  // each bit marks a variable or field whose bindings must be refreshed
  private long dirtyFlags = -1;

  public MainActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                             @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, includes, viewIds));
  }

  private MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
    // Eight observed local fields, ids 0 to 7, match the cases of onFieldChange; the slot indexes
    // below must stay in step with the includes and viewIds tables.
    super(bindingComponent, root, 8
        , (ToolbarBinding2) bindings[6]
        , (android.view.View) bindings[5]
        , (android.widget.RelativeLayout) bindings[2]
        , (LockPanelView) bindings[1]
        , (MainView) bindings[0]
        , (MainSwipeFragmentView) bindings[3]
        , (android.view.View) bindings[9]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
        );
    // Makes this binding the container of the included action bar, so a rebind requested by the
    // action bar is routed through this binding.
    this.setContainedBinding(actionBar);
    this.contentView.setTag(null);
    this.container.setTag(null);
    this.lockPanel.setTag(null);
    this.mainView.setTag(null);
    this.swipeFragment.setTag(null);
    this.fabBinding = (FabBaseBinding) bindings[7];
    this.setContainedBinding(fabBinding);
    // Gives each stub this binding, so the layout it inflates is bound with this binding's
    // component.
    this.emptyStub.setContainingBinding(this);
    this.progressStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((app.main.ViewMetrics) object, fieldId);
      case 1 :
        return onChangeItem((app.main.ThemeViewModel) object, fieldId);
      case 2 :
        return onChangeToolbarModel((app.main.MainPresenter) object, fieldId);
      case 3 :
        return onChangeStyle((app.main.ViewMetrics.InsetsState) object, fieldId);
      case 4 :
        return onChangeStyleMap((androidx.databinding.ObservableMap<java.lang.Integer, app.main.ViewMetrics.FractionAnimator>) object, fieldId);
      case 5 :
        return onChangeSwipeModel((app.main.ProgressViewModel) object, fieldId);
      case 6 :
        return onChangeActionBar((ToolbarBinding2) object, fieldId);
      case 7 :
        return onChangeFabModel((app.main.MainPageController) object, fieldId);
    }
    return false;
  }

  /**
   * Maps ViewMetrics property ids to bits: 0 (the whole object) to 0x1, 30 to 0x8, 5 to 0x10 and
   * 68 to 0x100. The 0x8 and 0x10 bits are shared with the insets and animators slots, so these
   * property changes re-read those nested objects and re-register them.
   */
  private boolean onChangeViewModel(app.main.ViewMetrics ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 30) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 5) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 68) {
      synchronized(this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  /**
   * A whole-object change sets 0x2. Property 6 sets 0x200, which feeds the text-color and swipe
   * alpha path (mask 0x8213). Property 80 sets 0x400, which feeds the surface-color background
   * (mask 0x8413).
   */
  private boolean onChangeItem(app.main.ThemeViewModel Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 80) {
      synchronized(this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeToolbarModel(app.main.MainPresenter ToolbarModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Insets property ids get separate bits so that a change reruns mostly its own side's bindings:
   * 41 to 0x800 (left), 61 to 0x1000 (right), 82 to 0x2000 (top), and 8 to 0x4000 (bottom, which
   * also moves the content view).
   */
  private boolean onChangeStyle(app.main.ViewMetrics.InsetsState Style, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 41) {
      synchronized(this) {
        dirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 61) {
      synchronized(this) {
        dirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 82) {
      synchronized(this) {
        dirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized(this) {
        dirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeStyleMap(androidx.databinding.ObservableMap<java.lang.Integer, app.main.ViewMetrics.FractionAnimator> StyleMap, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSwipeModel(app.main.ProgressViewModel SwipeModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeActionBar(ToolbarBinding2 ActionBar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeFabModel(app.main.MainPageController FabModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x8000L;
    }
    actionBar.invalidateAll();
    fabBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (actionBar.hasPendingBindings()) {
      return true;
    }
    if (fabBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (86 == variableId) {
      setViewModel((app.main.ViewMetrics) variable);
    }
    else if (77 == variableId) {
      setItem((app.main.ThemeViewModel) variable);
    }
    else if (12 == variableId) {
      setToolbarModel((app.main.MainPresenter) variable);
    }
    else if (71 == variableId) {
      setSwipeModel((app.main.ProgressViewModel) variable);
    }
    else if (69 == variableId) {
      setFabModel((app.main.MainPageController) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  /**
   * Every setter follows the same order: register the new observable under its local slot (which
   * drops the old one), store it, raise its bit, notify property listeners, then request a rebind.
   */
  public void setToolbarModel(@Nullable app.main.MainPresenter ToolbarModel) {
    updateRegistration(2, ToolbarModel);
    this.toolbarModel = ToolbarModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  public void setFabModel(@Nullable app.main.MainPageController FabModel) {
    updateRegistration(7, FabModel);
    this.fabModel = FabModel;
    synchronized(this) {
      dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }
  public void setSwipeModel(@Nullable app.main.ProgressViewModel SwipeModel) {
    updateRegistration(5, SwipeModel);
    this.swipeModel = SwipeModel;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(71);
    super.requestRebind();
  }
  public void setItem(@Nullable app.main.ThemeViewModel Item) {
    updateRegistration(1, Item);
    this.item = Item;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(77);
    super.requestRebind();
  }
  public void setViewModel(@Nullable app.main.ViewMetrics ViewModel) {
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(86);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared under the lock, so changes that arrive while views are being
    // written set fresh bits and trigger another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    app.main.ViewMetrics viewModel = this.viewModel;
    app.main.ThemeViewModel item = this.item;
    app.main.MainPresenter toolbarModel = this.toolbarModel;
    app.main.ProgressViewModel swipeModel = this.swipeModel;
    app.main.MainPageController fabModel = this.fabModel;
    // These defaults remain when a model or nested object is null, so views receive 0 or null
    // instead of the read failing.
    float viewModelInsetsLeft = 0f;
    float viewModelInsetsRight = 0f;
    int itemModelTextColor = 0;
    app.main.ViewMetrics.InsetsState viewModelInsets = null;
    float viewModelStyleMapValueAlpha1 = 0f;
    app.main.ViewMetrics.FractionAnimator viewModelStyleMapValue2 = null;
    androidx.databinding.ObservableMap<java.lang.Integer, app.main.ViewMetrics.FractionAnimator> viewModelStyleMap = null;
    float viewModelInsetsTop = 0f;
    float viewModelInsetsBottom = 0f;
    int itemModelSurfaceColor = 0;
    int itemModelSurfaceColorAsFractionColor = 0;
    float[] viewModelSize = null;
    float viewModelSize1 = 0f;
    float viewModelSizeAsTranslation = 0f;
    boolean itemModelTextColorIsNotTransparent = false;
    int itemModelIsNotExtremelyTransparent = 0;
    float viewModelStyleMapValueAlpha = 0f;

    // This is the outer gate for every value read from viewModel; each inner mask keeps only the
    // bits that affect its value.
    if ((dirtyFlags & 0xff1bL) != 0) {


        if ((dirtyFlags & 0xf909L) != 0) {
            // read viewModel.insets
            viewModelInsets = viewModel != null ? viewModel.insets : null;
            // Re-registering under slot 3 moves the listener to the current insets object, so its
            // later property changes reach onChangeStyle; a null insets object just drops the
            // registration.
            updateRegistration(3, viewModelInsets);
            if ((dirtyFlags & 0x9809L) != 0 && viewModelInsets != null) {
                viewModelInsetsLeft = viewModelInsets.left;
                viewModelInsetsRight = viewModelInsets.right;
            }
            if ((dirtyFlags & 0xc109L) != 0 && viewModelInsets != null) {
                viewModelInsetsBottom = viewModelInsets.bottom;
            }
            if ((dirtyFlags & 0xa009L) != 0 && viewModelInsets != null) {
                viewModelInsetsTop = viewModelInsets.top;
            }
        }
        if ((dirtyFlags & 0x8613L) != 0) {
            // read viewModel.animators
            viewModelStyleMap = viewModel != null ? viewModel.animators : null;
            updateRegistration(4, viewModelStyleMap);
            // Looks up one animator by a fixed integer key; if the key is missing, the value stays
            // null and both alpha values below stay 0f.
            viewModelStyleMapValue2 = viewModelStyleMap != null ? viewModelStyleMap.get(2131296272) : null;


            if ((dirtyFlags & 0x8413L) != 0 && viewModelStyleMapValue2 != null) {
                    // This result is used only as the alpha fraction for the content view's
                    // background color.
                    viewModelStyleMapValueAlpha1 = viewModelStyleMapValue2.lerp(1, 0);
            }
        }
        if ((dirtyFlags & 0xc109L) != 0) {
            // read viewModel.size[1]
            viewModelSize = viewModel != null ? viewModel.size : null;
            // getFromArray returns 0 when the array has fewer than two entries, so a short size
            // array still binds.
            viewModelSize1 = viewModelSize != null ? ViewDataBinding.getFromArray(viewModelSize, 1) : 0f;
            // Example: a size[1] of 200 and a bottom inset of 48 give a translationY of 152; the
            // bottom inset is 0 when insets is null.
            viewModelSizeAsTranslation = viewModelSize1 - viewModelInsetsBottom;
        }
    }
    if ((dirtyFlags & 0x8613L) != 0) {
        if ((dirtyFlags & 0x8213L) != 0) {
            if (item != null) {
                // read item.textColor
                itemModelTextColor = item.getTextColor();
            }
            // The flag picks the second argument passed to lerp below: true passes 0 and false
            // passes 1, so the swipe view's alpha follows the item's text color.
            itemModelTextColorIsNotTransparent = ColorUtils.isNotOpaqueBlack(itemModelTextColor);
            if ((dirtyFlags & 0x8213L) != 0) {
                if (itemModelTextColorIsNotTransparent) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            itemModelIsNotExtremelyTransparent = itemModelTextColorIsNotTransparent ? 0 : 1;
            if (viewModelStyleMapValue2 != null) {
                viewModelStyleMapValueAlpha = viewModelStyleMapValue2.lerp(1, itemModelIsNotExtremelyTransparent);
            }
        }
        if ((dirtyFlags & 0x8413L) != 0) {
            if (item != null) {
                // read item.surfaceColor
                itemModelSurfaceColor = item.getSurfaceColor();
            }
            // Blends the surface color with the animator fraction; with no item the color is 0,
            // and with no animator the fraction is 0f.
            itemModelSurfaceColorAsFractionColor = ColorUtils.withAlphaFraction(itemModelSurfaceColor, viewModelStyleMapValueAlpha1);
        }
    }
    // Forwards the presenter to both included bindings, which receive null when it is unset.
    if ((dirtyFlags & 0x8004L) != 0) {
        this.actionBar.setToolbarState(toolbarModel);
        this.fabBinding.setItemIcon(toolbarModel);
    }
    if ((dirtyFlags & 0x8002L) != 0) {
        this.actionBar.setMenuState(item);
        this.fabBinding.setItemInfo(item);
        // The stub's binding exists only after inflation, so the variable is pushed only then, by
        // id, because the stub binding's type is not known here.
        if (this.emptyStub.isInflated()) {this.emptyStub.getBinding().setVariable(77, (java.lang.Object) (item));
        }
    }
    if ((dirtyFlags & 0x8001L) != 0) {
        this.actionBar.setSearchState(viewModel);
        this.fabBinding.setItem(viewModel);
        if (this.emptyStub.isInflated()) {this.emptyStub.getBinding().setVariable(86, (java.lang.Object) (viewModel));
        }
    }
    if ((dirtyFlags & 0x8020L) != 0) {
        this.actionBar.setTabState(swipeModel);
    }
    if ((dirtyFlags & 0x8080L) != 0) {
        this.actionBar.setOverflowState(fabModel);
    }
    // Runs only on a full invalidation, because swipeFragment is a final reference that does not
    // change after construction.
    if ((dirtyFlags & 0x8000L) != 0) {
        this.actionBar.setContainer(this.swipeFragment);
    }
    if ((dirtyFlags & 0x8413L) != 0) {
        // The background is a color drawable made from the blended surface color.
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentView, androidx.databinding.adapters.Converters.convertColorToDrawable(itemModelSurfaceColorAsFractionColor));
    }
    if ((dirtyFlags & 0xc109L) != 0) {
        // setTranslationY exists from API 11 on, so older platforms skip the move.
        if (getBuildSdkInt() >= 11) {
            this.contentView.setTranslationY(viewModelSizeAsTranslation);
        }
    }
    if ((dirtyFlags & 0xc009L) != 0) {
        ViewBindings.bindLayoutParams(this.contentView, null, null, null, null, null, null, null, viewModelInsetsBottom);
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.lockPanel, viewModelInsetsBottom);
    }
    if ((dirtyFlags & 0x8809L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.lockPanel, viewModelInsetsLeft);
    }
    if ((dirtyFlags & 0x9009L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.lockPanel, viewModelInsetsRight);
    }
    if ((dirtyFlags & 0xa009L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.lockPanel, viewModelInsetsTop);
    }
    if ((dirtyFlags & 0x8213L) != 0) {
        if (getBuildSdkInt() >= 11) {
            this.swipeFragment.setAlpha(viewModelStyleMapValueAlpha);
        }
    }
    if ((dirtyFlags & 0x9809L) != 0) {
        ViewBindings.bindLayoutParams(this.swipeFragment, null, null, null, null, viewModelInsetsLeft, viewModelInsetsRight, null, null);
    }
    // Included and inflated stub bindings are flushed after this binding's own values are set, so
    // they see the variables just passed to them.
    executeBindingsOn(actionBar);
    executeBindingsOn(fabBinding);
    if (emptyStub.getBinding() != null) {
executeBindingsOn(emptyStub.getBinding());
    }
    if (progressStub.getBinding() != null) {
executeBindingsOn(progressStub.getBinding());
    }
  }
}
