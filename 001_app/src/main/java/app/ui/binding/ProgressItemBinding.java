/*
 * Binds a layout whose root RelativeLayout, ProgressBar and TextView sit in slots 0 to 2: the
 * ThemeViewModel's background color tints the bar and the text string fills the label. Setters and
 * item changes raise bits in dirtyFlags and request a rebind. executeBindings takes a snapshot of
 * the bits, clears them, updates the tint when an item bit (0x1, 0x8) or the full-invalidate bit
 * 0x10 is set, and updates the text when 0x4 or 0x10 is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProgressItemBinding extends ProgressBarBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

  private static final android.util.SparseIntArray viewIds = null;

  // views
  private final android.widget.RelativeLayout layoutRoot;
  private final android.widget.TextView textView;

  private long dirtyFlags = -1;

  public ProgressItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                             @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private ProgressItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
    // Two observed slots, 0 for item and 1 for viewModel, match the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.ProgressBar) bindings[1]);
    this.progressBar.setTag(null);
    this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.textView = (android.widget.TextView) bindings[2];
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((app.main.ThemeViewModel) object, fieldId);
      case 1 :
        return onChangeViewModel((app.main.ViewMetrics) object, fieldId);
    }
    return false;
  }

  /**
   * Item property id 3 sets 0x8, which the tint path reads; other property ids are ignored.
   */
  private boolean onChangeItem(app.main.ThemeViewModel Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 3) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(app.main.ViewMetrics ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is in both masks of executeBindings, so a full invalidation sets both the tint and
      // the text.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (77 == variableId) {
      setItem((app.main.ThemeViewModel) variable);
    }
    else if (78 == variableId) {
      setText((java.lang.String) variable);
    }
    else if (86 == variableId) {
      setViewModel((app.main.ViewMetrics) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable app.main.ThemeViewModel Item) {
    updateRegistration(0, Item);
    this.item = Item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(77);
    super.requestRebind();
  }
  @Override
  public void setText(@Nullable java.lang.String Text) {
    this.text = Text;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(78);
    super.requestRebind();
  }
  public void setViewModel(@Nullable app.main.ViewMetrics ViewModel) {
    this.viewModel = ViewModel;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    app.main.ThemeViewModel item = this.item;
    java.lang.String text = this.text;
    int itemBackgroundColor = 0;

    // Example: an item change with property id 3 sets 0x8, which matches 0x19 but not 0x14, so the
    // tint is refreshed and the text is left alone.
    if ((dirtyFlags & 0x19L) != 0) {

        // With no item the color stays 0, and the tint list is built from 0.
        if (item != null) {
          // read item.backgroundColor
          itemBackgroundColor = item.getBackgroundColor();
        }
    }
    if ((dirtyFlags & 0x19L) != 0) {
      // the progress tint is only available from API 21 on
      if (getBuildSdkInt() >= 21) {
        this.progressBar.setProgressTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(itemBackgroundColor));
      }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
    }
  }
}
