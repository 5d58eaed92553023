/*
 * Holds the binding state for a layout that exposes one FrameLayout container and a bindable
 * ViewMetrics model. A concrete binding implements the model's abstract setter, and
 * ViewPagerBindingImpl passes its own model into it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ViewMetrics;

public abstract class FrameContainerBinding
  extends ViewDataBinding
{
  @NonNull
  public final FrameLayout container;
  @Bindable
  protected ViewMetrics model;
  
  protected FrameContainerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container)
  {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }
  
  public abstract void setModel(@Nullable ViewMetrics model);
}
