/*
 * Builds the engine chooser screen from a scroll view holding three included toggle items and a
 * bottom layout holding three more. The view model is observed in slot 4. Each pass derives one
 * EngineItem per engine from it and registers each item in its own slot, so a change to that item
 * sets a dirty bit. The pass then hands the model and the items to the six toggle bindings. The
 * model's available value drives the bottom layout's visibility. The description text's layout
 * values are set only on a full rebind, and the child bindings always execute at the end of the
 * pass.
 */
package app.ui.binding;

import app.binding2.ViewBindings;
import app.control.EngineManager;
import app.util2.DimensionUtil;
import engine.item.EngineItem;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds an engine.item.EngineManager to six ToggleItemBinding includes, split over scrollContent and
 * bottomLayout, plus the description padding.
 */
public class EngineChooserBinding
  extends ScrollContentBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
  @Nullable
  private static final SparseIntArray includedViews = null;
  // Bits 0x1-0x8, 0x20, 0x40: engine items; 0x10: view model; 0x80: its property 38; 0x100: full rebind
  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout scrollContent;
  @Nullable
  private final ToggleItemBinding rootModeChooser;
  @Nullable
  private final ToggleItemBinding adbModeChooser;
  @Nullable
  private final ToggleItemBinding dpmModeChooser;
  @NonNull
  private final LinearLayout bottomLayout;
  @Nullable
  private final ToggleItemBinding islandModeChooser;
  @Nullable
  private final ToggleItemBinding shizukuModeChooser;
  @Nullable
  private final ToggleItemBinding webModeChooser;
  @NonNull
  private final TextView descriptionText;
  
  static
  {
    // Slot 1 (scrollContent) includes three toggle layouts at binding indices 4, 5 and 6, and slot
    // 2 (bottomLayout) includes three more at 7, 8 and 9. Together with indices 0 to 3 for the
    // scroll view, the two layouts and the description, these make up the ten entries requested
    // from mapBindings.
    includedLayouts.setIncludes(1, new String[] { "include_splash_mode_chooser", "include_splash_mode_chooser", "include_splash_mode_chooser" }, new int[] { 4, 5, 6 }, new int[] { 2131492991, 2131492991, 2131492991 });
    includedLayouts.setIncludes(2, new String[] { "include_splash_mode_chooser", "include_splash_mode_chooser", "include_splash_mode_chooser" }, new int[] { 7, 8, 9 }, new int[] { 2131492991, 2131492991, 2131492991 });
  }
  
  public EngineChooserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, includedViews));
  }
  
  private EngineChooserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Seven observer slots are reserved: slots 0 to 3, 5 and 6 hold the per-engine items, and slot
    // 4 holds the view model.
    super(bindingComponent, root, 7, (ScrollView)bindings[0]);
    this.scrollView.setTag(null);
    this.scrollContent = ((LinearLayout)bindings[1]);
    this.scrollContent.setTag(null);
    this.rootModeChooser = ((ToggleItemBinding)bindings[4]);
    // setContainedBinding ties each include to this binding, so the include's rebind requests are
    // routed through this binding.
    setContainedBinding(this.rootModeChooser);
    this.adbModeChooser = ((ToggleItemBinding)bindings[5]);
    setContainedBinding(this.adbModeChooser);
    this.dpmModeChooser = ((ToggleItemBinding)bindings[6]);
    setContainedBinding(this.dpmModeChooser);
    this.bottomLayout = ((LinearLayout)bindings[2]);
    this.bottomLayout.setTag(null);
    this.islandModeChooser = ((ToggleItemBinding)bindings[7]);
    setContainedBinding(this.islandModeChooser);
    this.shizukuModeChooser = ((ToggleItemBinding)bindings[8]);
    setContainedBinding(this.shizukuModeChooser);
    this.webModeChooser = ((ToggleItemBinding)bindings[9]);
    setContainedBinding(this.webModeChooser);
    this.descriptionText = ((TextView)bindings[3]);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Handles observer slot 0, which executeBindings registers to the ENGINE_WEB1N item. A change
   * with field id 0 sets 0x1, and only that item's mask, 0x111, tests this bit, so the item is
   * rebuilt on the next pass. Any other field id is ignored.
   */
  private boolean onAdbModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }
  
  private boolean onDpmModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x40;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Handles slot 4, the view model. Field 0 sets 0x10, which every engine mask includes, so all
   * six items are rebuilt. Field 38 sets only 0x80, which is tested only by the
   * available/bottom-layout mask 0x190.
   */
  private boolean onEngineInfoChanged(engine.item.EngineManager model, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x10;
        return true;
      }
    }
    if (fieldId == 38) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x80;
        return true;
      }
    }
    return false;
  }
  
  private boolean onIslandModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x20;
        return true;
      }
    }
    return false;
  }
  
  private boolean onRootModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }
  
  private boolean onShizukuModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x8;
        return true;
      }
    }
    return false;
  }
  
  private boolean onWebModeChanged(EngineItem item, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x2;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    // Pending work in any of the six includes counts as pending for the whole screen, so a flush
    // is not skipped while a toggle still needs updating.
    if (this.rootModeChooser.hasPendingBindings()) {
      return true;
    }
    if (this.adbModeChooser.hasPendingBindings()) {
      return true;
    }
    if (this.dpmModeChooser.hasPendingBindings()) {
      return true;
    }
    if (this.islandModeChooser.hasPendingBindings()) {
      return true;
    }
    if (this.shizukuModeChooser.hasPendingBindings()) {
      return true;
    }
    if (this.webModeChooser.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // 0x100 is the full-rebind bit. Every mask in executeBindings contains it, so this one bit
      // forces every branch, including the description branch, which nothing else triggers.
      this.dirtyFlags = 256L;
    }
    this.rootModeChooser.invalidateAll();
    this.adbModeChooser.invalidateAll();
    this.dpmModeChooser.invalidateAll();
    this.islandModeChooser.invalidateAll();
    this.shizukuModeChooser.invalidateAll();
    this.webModeChooser.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Maps each observer slot, as registered in setViewModel and executeBindings, to the handler
    // whose dirty bit belongs to the item in that slot.
    switch (localFieldId)
    {
    case 0: 
      return onAdbModeChanged((EngineItem)object, fieldId);
    case 1: 
      return onWebModeChanged((EngineItem)object, fieldId);
    case 2: 
      return onRootModeChanged((EngineItem)object, fieldId);
    case 3: 
      return onShizukuModeChanged((EngineItem)object, fieldId);
    case 4: 
      return onEngineInfoChanged((engine.item.EngineManager)object, fieldId);
    case 5: 
      return onIslandModeChanged((EngineItem)object, fieldId);
    case 6: 
      return onDpmModeChanged((EngineItem)object, fieldId);
    default: 
      return false;
    }
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)
  {
    boolean handled;
    // Only variable id 70 is accepted, and it is routed to setViewModel; every other id returns
    // false.
    if (70 == variableId) {
      setViewModel((engine.item.EngineManager)variable);
      handled = true;
    } else {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public void setViewModel(@Nullable engine.item.EngineManager viewModel)
  {
    // Re-registering slot 4 moves observation from the previous model to this one, so changes on
    // the old model stop setting bits.
    updateRegistration(4, viewModel);
    this.mViewModel = viewModel;
    synchronized (this)
    {
      this.dirtyFlags |= 0x10;
    }
    notifyPropertyChanged(70);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    engine.item.EngineManager viewModel = this.mViewModel;
    EngineItem rootItem;
    EngineItem shizukuItem;
    EngineItem islandItem;
    EngineItem dpmItem;
    EngineItem webItem;
    EngineItem adbItem;
    boolean available;
    // 0x1ff covers every bit. Each item is recreated only when its own bit, the model bit 0x10 or
    // the full bit 0x100 is set. Otherwise the item stays null and its chooser is not touched
    // below.
    if ((0x1ffL & dirtyFlags) != 0L) {
      if ((dirtyFlags & 0x111L) != 0L) {
        webItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_WEB1N);
        // Each newly derived item replaces the observer in its slot, so only the latest item for
        // an engine is watched.
        updateRegistration(0, webItem);
      } else {
        webItem = null;
      }
      if ((dirtyFlags & 0x112L) != 0L) {
        adbItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_ADB_DAEMON);
        updateRegistration(1, adbItem);
      } else {
        adbItem = null;
      }
      if ((dirtyFlags & 0x114L) != 0L) {
        rootItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL);
        updateRegistration(2, rootItem);
      } else {
        rootItem = null;
      }
      // available is read only when the model or its property 38 changed. It defaults to false
      // when the model is null, so a missing model sends false to bindVisible for the bottom
      // layout.
      if ((dirtyFlags & 0x190L) != 0L && viewModel != null) {
        available = viewModel.available;
      } else {
        available = false;
      }
      if ((dirtyFlags & 0x118L) != 0L) {
        shizukuItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_SHIZUKU);
        updateRegistration(3, shizukuItem);
      } else {
        shizukuItem = null;
      }
      if ((dirtyFlags & 0x130L) != 0L) {
        islandItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_ISLAND);
        updateRegistration(5, islandItem);
      } else {
        islandItem = null;
      }
      if ((dirtyFlags & 0x150L) != 0L) {
        dpmItem = EngineItem.create(getRoot().getContext(), viewModel, EngineManager.Engine.ENGINE_DPM);
        updateRegistration(6, dpmItem);
      } else {
        dpmItem = null;
      }
    } else {
      adbItem = null;
      available = false;
      rootItem = null;
      islandItem = null;
      dpmItem = null;
      shizukuItem = null;
      webItem = null;
    }
    // All six choosers receive the whole model on a model change or a full rebind. Each chooser
    // then receives its own item only under that item's mask. Example: if only 0x8 is set,
    // shizukuItem is rebuilt and passed to shizukuModeChooser, and no other chooser is touched.
    if ((0x110L & dirtyFlags) != 0L) {
      this.rootModeChooser.setItem(viewModel);
      this.adbModeChooser.setItem(viewModel);
      this.dpmModeChooser.setItem(viewModel);
      this.islandModeChooser.setItem(viewModel);
      this.shizukuModeChooser.setItem(viewModel);
      this.webModeChooser.setItem(viewModel);
    }
    if ((0x114L & dirtyFlags) != 0L) {
      this.rootModeChooser.setOldItem(rootItem);
    }
    if ((dirtyFlags & 0x112L) != 0L) {
      this.adbModeChooser.setOldItem(adbItem);
    }
    if ((0x150L & dirtyFlags) != 0L) {
      this.dpmModeChooser.setOldItem(dpmItem);
    }
    if ((0x190L & dirtyFlags) != 0L) {
      ViewBindings.bindVisible(this.bottomLayout, available);
    }
    if ((0x130L & dirtyFlags) != 0L) {
      this.islandModeChooser.setOldItem(islandItem);
    }
    if ((0x118L & dirtyFlags) != 0L) {
      this.shizukuModeChooser.setOldItem(shizukuItem);
    }
    if ((dirtyFlags & 0x111L) != 0L) {
      this.webModeChooser.setOldItem(webItem);
    }
    // Runs only on a full rebind. The two layout values passed are each the dimension resource
    // plus 4 dp converted to pixels for the current context.
    if ((dirtyFlags & 0x100L) != 0L) {
      View descriptionView = this.descriptionText;
      ViewBindings.bindLayoutParams(descriptionView, null, null, null, null,
          descriptionView.getResources().getDimension(2131165267) + DimensionUtil.dpToPx(getRoot().getContext(), 4),
          this.descriptionText.getResources().getDimension(2131165267) + DimensionUtil.dpToPx(getRoot().getContext(), 4), null, null);
    }
    // The includes run their own pending bindings last, after they have received this pass's model
    // and items.
    executeBindingsOn(this.rootModeChooser);
    executeBindingsOn(this.adbModeChooser);
    executeBindingsOn(this.dpmModeChooser);
    executeBindingsOn(this.islandModeChooser);
    executeBindingsOn(this.shizukuModeChooser);
    executeBindingsOn(this.webModeChooser);
  }
}
