/*
 * Declares the binding for a screen with a RecyclerView and an included toolbar binding, plus a
 * bindable BindableListModel kept for the implementation. The constructor only stores the views
 * the implementation resolves.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BindableListModel;

public abstract class RecyclerListBinding extends ViewDataBinding {
  @Bindable
  protected BindableListModel mViewModel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
