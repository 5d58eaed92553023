/*
 * Binds a layout whose single tagged view is a RecyclerView, with no variables read and no
 * observed fields. invalidateAll raises bit 0x1 and executeBindings only clears it, so the binding
 * makes no view updates and its only effect is the typed recyclerView reference.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerBinding extends RecyclerViewBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

  private static final android.util.SparseIntArray viewIds = null;

  private long dirtyFlags = -1;

  public RecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                         @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 1, includes, viewIds));
  }

  private RecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    // Zero observed local fields, so onFieldChange has no slots to dispatch and returns false.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[0]);
    // Clears the binding tag that mapBindings used to locate the view.
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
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
    return true;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0;
    }
  }
}
