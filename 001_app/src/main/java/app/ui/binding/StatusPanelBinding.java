/*
 * Declares the binding for a status panel with a button, title, subtitle and count text views,
 * bound to an int status code and a status text. The setters are abstract, so the implementation
 * decides how the code maps to view visibility.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class StatusPanelBinding extends ViewDataBinding {
  @Bindable
  protected int mStatusCode;

  @Bindable
  protected String mStatusText;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView titleView;

  /**
   * _localFieldCount reserves observer slots; the implementation passes 0 because both inputs are
   * plain values.
   */
  protected StatusPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView subtitleView, TextView countView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.titleView = titleView;
  }

  public abstract void setStatusCode(int statusCode);

  public abstract void setStatusText(@Nullable String statusText);
}
