/*
 * Holds the bindable state of a dialog that has a message, a subtitle and two buttons. Four view
 * references are fixed at construction. Four text properties each have an abstract setter, which a
 * concrete binding implements to push the text, and whether the view is shown, onto the matching
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogTextBinding
  extends ViewDataBinding
{
  @NonNull
  public final TextView messageView;
  @NonNull
  public final Button firstButton;
  @NonNull
  public final Button secondButton;
  @NonNull
  public final TextView subtitleView;
  /**
   * Each bindable text is kept here so the concrete binding can read it when it next executes its
   * bindings; the setters below store into these fields.
   */
  @Bindable
  protected CharSequence subtitle;
  @Bindable
  protected CharSequence firstButtonText;
  @Bindable
  protected CharSequence message;
  @Bindable
  protected CharSequence secondButtonText;
  
  protected DialogTextBinding(Object bindingComponent, View root, int localFieldCount, TextView messageView, Button firstButton, Button secondButton, TextView subtitleView)
  {
    super(bindingComponent, root, localFieldCount);
    this.messageView = messageView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.subtitleView = subtitleView;
  }
  
  public abstract void setMessage(@Nullable CharSequence message);
  
  public abstract void setFirstButtonText(@Nullable CharSequence firstButtonText);
  
  public abstract void setSecondButtonText(@Nullable CharSequence secondButtonText);
  
  public abstract void setSubtitle(@Nullable CharSequence subtitle);
}
