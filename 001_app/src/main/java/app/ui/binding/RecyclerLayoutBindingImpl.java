/*
 * Keeps the divider's top padding equal to the top inset held by the bound ViewMetrics. The model
 * is observed in slot 0 and its insets object in slot 1. A new model, a change to either object,
 * or the full-rebind bit makes executeBindings reread model.insets, re-register that object and
 * apply its top value. The padding is 0 when the model or its insets is null.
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
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewMetrics;

public class RecyclerLayoutBindingImpl
  extends RecyclerLayoutBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  /**
   * Bits are 0x1 model set, 0x2 insets object or model property 30, 0x4 insets property 82 and 0x8
   * full rebind. The value is -1 until invalidateAll in the constructor.
   */
  private long dirtyFlags = -1L;
  
  static
  {
    // Three views are mapped from their ids to binding indices 2, 3 and 4, which the super call
    // passes in as divider, emptyView and recyclerView.
    viewIdMap.put(2131296396, 2);
    viewIdMap.put(2131296393, 3);
    viewIdMap.put(2131296395, 4);
  }
  
  public RecyclerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  
  private RecyclerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Two observer slots are reserved: 0 for the model and 1 for its insets.
    super(bindingComponent, root, 2, (View)bindings[3], (CoordinatorLayout)bindings[0], (RecyclerView)bindings[4], (View)bindings[2], (RelativeLayout)bindings[1]);
    this.coordinator.setTag(null);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  private boolean onDescriptionChanged(ViewMetrics.InsetsState insets, int fieldId)
  {
    // Field 0 and field 82 each set a bit inside mask 0xf, so both trigger the same re-read of
    // insets.top. The handler returns true only for these two field ids.
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x2;
        return true;
      }
    }
    if (fieldId == 82) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }
  
  private boolean onModelChanged(ViewMetrics model, int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        this.dirtyFlags |= 0x1;
        return true;
      }
    }
    // Property 30 of the model also sets 0x2. executeBindings tests all bits together, so which
    // bit is set does not change the work done.
    if (fieldId == 30) {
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
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 8L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    case 0: 
      return onModelChanged((ViewMetrics)object, fieldId);
    case 1: 
      return onDescriptionChanged((ViewMetrics.InsetsState)object, fieldId);
    default: 
      return false;
    }
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)
  {
    boolean handled = true;
    if (86 == variableId) {
      setModel((ViewMetrics)variable);
    } else {
      handled = false;
    }
    return handled;
  }
  
  @Override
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
    // Every bit feeds the same single output, so one combined mask decides whether the padding is
    // recomputed.
    long changed = dirtyFlags & 0xfL;
    float insetTop;
    if (changed != 0L) {
      ViewMetrics.InsetsState insets;
      if (model != null) {
        insets = model.insets;
      } else {
        insets = null;
      }
      // Registering slot 1 on each pass follows the model's current insets object and drops a
      // replaced one. Passing null just clears the slot.
      updateRegistration(1, insets);
      if (insets != null) {
        insetTop = insets.top;
      } else {
        // Example: a null model gives null insets and padding 0, while insets.top of 24.0 gives a
        // top padding of 24.0.
        insetTop = 0.0F;
      }
    } else {
      insetTop = 0.0F;
    }
    if (changed != 0L) {
      ViewBindingAdapter.setPaddingTop(this.divider, insetTop);
    }
  }
}
