/*
 * Holds the binding state for a list screen: a coordinator, a content layout, a recycler view, the
 * emptyView and a divider view, all fixed at construction. It also carries a bindable ViewMetrics
 * model that is set through an abstract setter. The concrete binding uses the model's insets to
 * set the divider's top padding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewMetrics;

public abstract class RecyclerLayoutBinding
  extends ViewDataBinding
{
  @NonNull
  public final View divider;
  @NonNull
  public final RelativeLayout contentLayout;
  @NonNull
  public final CoordinatorLayout coordinator;
  @NonNull
  public final View emptyView;
  @NonNull
  public final RecyclerView recyclerView;
  @Bindable
  protected ViewMetrics model;
  
  protected RecyclerLayoutBinding(Object bindingComponent, View root, int localFieldCount, View emptyView, CoordinatorLayout coordinator, RecyclerView recyclerView, View divider, RelativeLayout contentLayout)
  {
    super(bindingComponent, root, localFieldCount);
    this.emptyView = emptyView;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.contentLayout = contentLayout;
  }
  
  public abstract void setModel(@Nullable ViewMetrics model);
}
