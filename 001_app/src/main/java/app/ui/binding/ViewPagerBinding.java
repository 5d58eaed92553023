/*
 * Holds the binding state for the pager screen: a coordinator with left and right panels and a
 * ViewPagerRecyclerView pager, fixed at construction. It also has two bindable properties, a
 * ViewMetrics model and a CompatBaseActivity named pageDescription. It declares no abstract
 * setters; the concrete binding supplies setModel and setDescription itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ViewMetrics;
import app.ui.compat.CompatBaseActivity;

import com.mirotra.base.view.ViewPagerRecyclerView;

public abstract class ViewPagerBinding
  extends ViewDataBinding
{
  @NonNull
  public final RelativeLayout leftPanel;
  @NonNull
  public final CoordinatorLayout coordinator;
  @NonNull
  public final RelativeLayout rightPanel;
  @NonNull
  public final ViewPagerRecyclerView pager;
  @Bindable
  protected ViewMetrics model;
  @Bindable
  protected CompatBaseActivity pageDescription;
  
  protected ViewPagerBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout leftPanel, CoordinatorLayout coordinator, RelativeLayout rightPanel, ViewPagerRecyclerView pager)
  {
    super(bindingComponent, root, localFieldCount);
    this.leftPanel = leftPanel;
    this.coordinator = coordinator;
    this.rightPanel = rightPanel;
    this.pager = pager;
  }
}
