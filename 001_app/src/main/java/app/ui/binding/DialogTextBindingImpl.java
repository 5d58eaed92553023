/*
 * Carries out the dialog's text binding. Each setter stores its text, sets one dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the lock and updates
 * only the views whose own bit, or the full-rebind bit 0x10, is set. Each updated view gets its
 * text and is shown only when that text is non-empty, so a null or empty text hides it.
 * Construction maps the five layout views, then invalidates everything so the first pass fills all
 * four.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;

public class DialogTextBindingImpl
  extends DialogTextBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap = null;
  /**
   * Bits are 0x1 message, 0x2 subtitle, 0x4 second button, 0x8 first button and 0x10 full rebind.
   * The value starts at -1, with every bit set, until invalidateAll in the constructor narrows it.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout rootLayout;
  
  public DialogTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  
  private DialogTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // mapBindings returns the views by binding index: 0 is the root, 1 the subtitle, 2 the
    // message, 3 the second button and 4 the first button. The super call assigns them to the
    // named fields by those indices.
    super(bindingComponent, root, 0, (TextView)bindings[2], (Button)bindings[4], (Button)bindings[3], (TextView)bindings[1]);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    // Clears each mapped view's tag now that mapBindings has located it.
    this.rootLayout.setTag(null);
    this.messageView.setTag(null);
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Setting only the full-rebind bit is enough, because every view's mask in executeBindings
      // includes 0x10.
      this.dirtyFlags = 16L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // The local field count is 0, so no observable objects are registered and no field change can
    // require a rebind.
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)
  {
    // Variable ids are routed to their setters. Any id other than 46, 78, 59 or 49 is reported as
    // unhandled by returning false.
    if (46 == variableId) {
      setMessage((CharSequence)variable);
    } else if (78 == variableId) {
      setSubtitle((CharSequence)variable);
    } else if (59 == variableId) {
      setSecondButtonText((CharSequence)variable);
    } else {
      if (49 != variableId) {
        return false;
      }
      setFirstButtonText((CharSequence)variable);
    }
    return true;
  }
  
  @Override
  public void setFirstButtonText(@Nullable CharSequence firstButtonText)
  {
    // The field is written before its dirty bit is set, so a pass that sees the bit also reads the
    // new text. notifyPropertyChanged uses the same id, 49, that setVariable accepts for this
    // property.
    this.firstButtonText = firstButtonText;
    synchronized (this)
    {
      this.dirtyFlags |= 0x8;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }
  
  @Override
  public void setMessage(@Nullable CharSequence message)
  {
    this.message = message;
    synchronized (this)
    {
      this.dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }
  
  @Override
  public void setSecondButtonText(@Nullable CharSequence secondButtonText)
  {
    this.secondButtonText = secondButtonText;
    synchronized (this)
    {
      this.dirtyFlags |= 0x4;
    }
    notifyPropertyChanged(59);
    super.requestRebind();
  }
  
  @Override
  public void setSubtitle(@Nullable CharSequence subtitle)
  {
    this.subtitle = subtitle;
    synchronized (this)
    {
      this.dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(78);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      // Flags are copied and cleared under the lock. A setter that runs during this pass therefore
      // sets fresh bits for the next pass instead of having them wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    CharSequence message = this.message;
    CharSequence subtitle = this.subtitle;
    CharSequence secondButtonText = this.secondButtonText;
    CharSequence firstButtonText = this.firstButtonText;
    long messageChanged = 0x11L & dirtyFlags;
    boolean firstButtonVisible = false;
    // Example: message "" gives messageVisible false, and "Hi" gives true. When neither 0x1 nor
    // 0x10 is set, the value is not used.
    boolean messageVisible = messageChanged != 0L ? !TextUtils.isEmpty(message) : false;
    long subtitleChanged = 0x12L & dirtyFlags;
    boolean subtitleVisible = subtitleChanged != 0L ? !TextUtils.isEmpty(subtitle) : false;
    long secondButtonChanged = 0x14L & dirtyFlags;
    boolean secondButtonVisible = secondButtonChanged != 0L ? !TextUtils.isEmpty(secondButtonText) : false;
    long firstButtonChanged = dirtyFlags & 0x18L;
    if (firstButtonChanged != 0L) {
      firstButtonVisible = !TextUtils.isEmpty(firstButtonText);
    }
    // Text and visibility are applied only to views whose mask matched; all other views are left
    // as they are.
    if (messageChanged != 0L) {
      TextViewBindingAdapter.setText(this.messageView, message);
      ViewBindings.bindVisible(this.messageView, messageVisible);
    }
    if (firstButtonChanged != 0L) {
      TextViewBindingAdapter.setText(this.firstButton, firstButtonText);
      ViewBindings.bindVisible(this.firstButton, firstButtonVisible);
    }
    if (secondButtonChanged != 0L) {
      TextViewBindingAdapter.setText(this.secondButton, secondButtonText);
      ViewBindings.bindVisible(this.secondButton, secondButtonVisible);
    }
    if (subtitleChanged != 0L) {
      TextViewBindingAdapter.setText(this.subtitleView, subtitle);
      ViewBindings.bindVisible(this.subtitleView, subtitleVisible);
    }
  }
}
