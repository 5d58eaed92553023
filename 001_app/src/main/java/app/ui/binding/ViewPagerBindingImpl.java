/*
 * Binds a model and a page description to the pager screen. setModel observes the model in slot 0
 * and setDescription observes the description in slot 1; each sets a dirty bit and requests a
 * rebind. executeBindings passes the model to an included toolbar binding on a model or full
 * change and resets the pager's binder on a description change. It always lets the include run its
 * own bindings last.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.ViewMetrics;
import app.ui.compat.CompatBaseActivity;

import com.mirotra.base.view.ViewPagerRecyclerView;

public class ViewPagerBindingImpl
  extends ViewPagerBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewIdMap;
  /**
   * Bits are 0x1 model, 0x2 description set or changed, 0x4 description property 83 and 0x8 full
   * rebind. The value is -1 until invalidateAll in the constructor.
   */
  private long dirtyFlags = -1L;
  @Nullable
  private final FrameContainerBinding toolbarInclude;
  
  static
  {
    includedLayouts = new ViewDataBinding.IncludedLayouts(5);
    // The root, at binding index 0, includes one layout, which is mapped to index 2 and cast to
    // FrameContainerBinding. The views whose ids map to 3 and 4 become the right and left panels.
    includedLayouts.setIncludes(0, new String[] { "icebox3_include_main_tab" }, new int[] { 2 }, new int[] { 2131492981 });
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296876, 3);
    viewIdMap.put(2131296374, 4);
  }
  
  public ViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  
  private ViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 2, (RelativeLayout)bindings[4], (CoordinatorLayout)bindings[0], (RelativeLayout)bindings[3], (ViewPagerRecyclerView)bindings[1]);
    this.toolbarInclude = ((FrameContainerBinding)bindings[2]);
    // Routes the include's rebind requests through this binding.
    setContainedBinding(this.toolbarInclude);
    this.coordinator.setTag(null);
    this.pager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Handles slot 1. Field 0 sets 0x2 and field 83 sets 0x4; both fall within mask 0xe, so either
   * one resets the pager binder on the next pass.
   */
  private boolean onDescriptorFieldChanged(CompatBaseActivity pageDescription, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x2;
        return true;
      }
    }
    if (fieldId == 83) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Handles slot 0. Only field 0 sets 0x1; any other model field id returns false.
   */
  private boolean onModelFieldChanged(ViewMetrics model, int fieldId)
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
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    // A pending include keeps the whole screen pending.
    if (this.toolbarInclude.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 8L;
    }
    // The include is invalidated as well, so it fully rebinds along with this binding.
    this.toolbarInclude.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    case 0: 
      return onModelFieldChanged((ViewMetrics)object, fieldId);
    case 1: 
      return onDescriptorFieldChanged((CompatBaseActivity)object, fieldId);
    default: 
      return false;
    }
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)
  {
    boolean handled = true;
    // Id 86 is routed to setModel and id 1 to setDescription; any other id returns false.
    if (86 == variableId) {
      setModel((ViewMetrics)variable);
    } else if (1 == variableId) {
      setDescription((CompatBaseActivity)variable);
    } else {
      handled = false;
    }
    return handled;
  }
  
  public void setDescription(@Nullable CompatBaseActivity pageDescription)
  {
    // Moves slot 1's observer to the new description, so the old description no longer sets bits.
    updateRegistration(1, pageDescription);
    this.pageDescription = pageDescription;
    synchronized (this)
    {
      this.dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  
  public void setModel(@Nullable ViewMetrics model)
  {
    updateRegistration(0, model);
    this.model = model;
    synchronized (this)
    {
      this.dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(86);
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
    ViewMetrics model = this.model;
    CompatBaseActivity pageDescription = this.pageDescription;
    // 0xe covers both description bits and the full bit 0x8, so the pager is also reset on a full
    // rebind; the mask 9 below covers the model and full bits. Example: if only 0x4 is set, the
    // binder is reset and the toolbar model is left as it is.
    long descriptionChanged = dirtyFlags & 0xeL;
    if ((9L & dirtyFlags) != 0L) {
      this.toolbarInclude.setModel(model);
    }
    if (descriptionChanged != 0L) {
      // Any description change or full rebind sets the pager's binder to null.
      this.pager.setPagerBinder(null);
    }
    // The include runs after it has received the model, so its views reflect this pass.
    executeBindingsOn(this.toolbarInclude);
  }
}
