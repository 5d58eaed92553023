/*
 * Declares the progress layout's binding type: one ProgressBar view plus three bindable fields.
 * Only text has an abstract setter here, which each subclass must implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

public abstract class ProgressBarBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;
  @Bindable
  protected ViewMetrics viewModel;
  @Bindable
  protected ThemeViewModel item;
  @Bindable
  protected String text;

  protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

  public abstract void setText(@Nullable String text);
}
