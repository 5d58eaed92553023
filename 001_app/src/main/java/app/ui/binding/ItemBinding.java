/*
 * Declares the binding type for a layout that carries one bindable ToggleViewModel, and leaves
 * setItem to a concrete subclass. Both factory methods inflate the same fixed layout resource;
 * inflate just supplies the default DataBindingUtil component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ToggleViewModel;

public abstract class ItemBinding extends ViewDataBinding {
  @Bindable
  protected ToggleViewModel item;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                    boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout, attaching it to root only when attachToRoot is set, and
    // returns its binding; the cast fails with ClassCastException if that binding is of another
    // type.
    return (ItemBinding) inflateInternal(inflater, 2131492985, root, attachToRoot, bindingComponent);
  }

  public abstract void setItem(@Nullable ToggleViewModel item);
}
