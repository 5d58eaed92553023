/*
 * Binds a layout whose only mapped view is a FrameLayout container, and observes one ViewMetrics
 * object under local field 0. Changes and invalidateAll raise bits in a mask and request a rebind.
 * executeBindings clears the mask without writing to any view, so hasPendingBindings turns false
 * only after a rebind has run.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameBinding extends FrameContainerBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

  private static final android.util.SparseIntArray viewIds = null;

  /**
   * Starts with every bit set, so the binding reports pending work from the moment it exists.
   */
  private long dirtyFlags = -1;

  public FrameBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 1, includes, viewIds));
  }

  private FrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                       Object[] bindings) {
    // Slot 0 of the mapped array is the FrameLayout, and the 1 passed up is the number of observed
    // local fields, matching the single case in onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[0]);
    // Clears the layout tag that mapBindings used to find this view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((app.main.ViewMetrics) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(app.main.ViewMetrics ViewModel, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This replaces the mask instead of OR-ing into it, and uses bit 0x2, which no field-change
      // path sets.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 2 is accepted; any other id returns false, so the caller learns that this
    // layout has no such variable.
    if (2 == variableId) {
      setModel((app.main.ViewMetrics) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable app.main.ViewMetrics Model) {
    this.model = Model;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0;
    }
  }
}
