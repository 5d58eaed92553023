/*
 * Declares the binding for a layout wrapping a ScrollView, bound to an EngineManager view model
 * whose setter the implementation provides. The two static inflate methods create it from a
 * LayoutInflater; the shorter one supplies DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import engine.item.EngineManager;

public abstract class ScrollContentBinding extends ViewDataBinding {
  @Bindable
  protected EngineManager mViewModel;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Stores the scroll view the implementation resolves. _localFieldCount reserves observer slots
   * in the base class.
   */
  protected ScrollContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the layout resource id given to inflateInternal produces this binding
    // class.
    return (ScrollContentBinding)ViewDataBinding.inflateInternal(inflater, 2131492979, root, attachToRoot, component);
  }

  public abstract void setViewModel(@Nullable EngineManager viewModel);
}
