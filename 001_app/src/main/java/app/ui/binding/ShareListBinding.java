/*
 * Binds a scrollable share list whose only bound content is an included notice card: subtitle,
 * note and hint go to the card's label, detail and hint texts. Each setter sets one bit and
 * requests a rebind. executeBindings takes and clears the bits, forwards only changed strings,
 * then runs the card's pending bindings. No observable objects are registered, so onFieldChange
 * returns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirotra.icebox.R;

public class ShareListBinding extends ShareListBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final ScrollView scrollView;
    @Nullable
    private final TitleBinding cardNoticeBinding;
    /**
     * Bit map: 1 hint, 2 subtitle, 4 note, 8 full invalidation; guarded by synchronized(this).
     */
    private long dirtyFlags;

    public ShareListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 5 views: 0 the scroll view root, 1 extraLayout, 2 the included card, 3
        // dialog_main and 4 task_other.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private ShareListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[1], (Button) bindings[4]);
        dirtyFlags = -1L;
        extraLayout.setTag(null);
        scrollView = (ScrollView) bindings[0];
        scrollView.setTag(null);
        cardNoticeBinding = (TitleBinding) bindings[2];
        setContainedBinding(cardNoticeBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work inside the included card also counts as pending here.
        if (cardNoticeBinding.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in masks 9, 10 and 12, so a full pass pushes all three strings; the card is
            // invalidated too.
            dirtyFlags = 8L;
        }
        cardNoticeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        // Here 42 is hint, 51 subtitle and 50 note, unlike in ShareFormBinding; each id matches
        // the notifyPropertyChanged call in its setter.
        if (42 == variableId) {
            setHint((String) object);
        } else if (51 == variableId) {
            setSubtitle((String) object);
        } else if (50 == variableId) {
            setNote((String) object);
        } else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setHint(@Nullable String newSelectedInt) {
        hint = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setNote(@Nullable String newSelectedInt) {
        note = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String newSelectedInt) {
        subtitle = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String hint = this.hint;
        String subtitle = this.subtitle;
        String note = this.note;
        // Each mask is one field bit plus 8. For example, 12 is note (4) plus full (8).
        long dirtyFlags_0_1 = dirtyFlags & 9L;
        long dirtyFlags_2_1 = dirtyFlags & 12L;
        long dirtyFlags_1_2 = dirtyFlags & 10L;
        if (dirtyFlags_1_2 != 0) {
            cardNoticeBinding.setLabelText(subtitle);
        }
        if (dirtyFlags_2_1 != 0) {
            cardNoticeBinding.setDetailText(note);
        }
        if (dirtyFlags_0_1 != 0) {
            cardNoticeBinding.setHintText(hint);
        }
        // This runs after the texts are set, so the card shows them in the same pass.
        ViewDataBinding.executeBindingsOn(this.cardNoticeBinding);
    }

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        // Entry 1, the extraLayout, embeds card_share_list_notice as binding index 2.
        INCLUDES.setIncludes(1, new String[]{"card_share_list_notice"}, new int[]{2}, new int[]{R.layout.card_share_list_notice});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.dialog_main, 3);
        VIEW_IDS.put(R.id.task_other, 4);
    }
}
