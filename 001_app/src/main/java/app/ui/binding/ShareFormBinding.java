/*
 * Binds a scrollable share form: five AppCompatEditText fields, a status TextView and an included
 * notice card, all driven by string fields and an enabled flag reached through DialogTextBinding2.
 * Each setter stores its value, sets one bit in dirtyFlags and requests a rebind. executeBindings
 * copies and clears the bits, pushes only changed values into the edits and the card, then runs
 * the card's own pending bindings. Text typed into an edit flows back through an
 * InverseBindingListener into the setter for the same field that fills that edit, which keeps the
 * form two-way. No observable objects are registered.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;

import com.mirotra.icebox.R;

public class ShareFormBinding extends DialogTextBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final ScrollView scrollView;
    /**
     * The included card_share_list_notice binding; setContainedBinding marks it as a child of this
     * binding, and it receives its label, detail and hint texts in executeBindings.
     */
    @Nullable
    private final TitleBinding cardNoticeBinding;
    @NonNull
    private final AppCompatEditText nameEdit;
    /**
     * Runs after nameEdit's text changes and stores the text with setName. That sets bit 8 and
     * schedules setText on the same edit, and TextViewBindingAdapter.setText leaves the view alone
     * when the text already matches, so the echo does not reset typing.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(nameEdit);
            ShareFormBinding binding = ShareFormBinding.this;
            String oldValue = binding.name;
            if (binding != null) {
                binding.setName(name);
            }
        }
    };
    @NonNull
    private final AppCompatEditText emailEdit;
    /**
     * emailEdit shows subtitle, so its typed text goes to setSubtitle (bit 2).
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String email = TextViewBindingAdapter.getTextString(emailEdit);
            ShareFormBinding binding = ShareFormBinding.this;
            String oldValue = binding.subtitle;
            if (binding != null) {
                binding.setSubtitle(email);
            }
        }
    };
    @NonNull
    private final AppCompatEditText phoneEdit;
    /**
     * phoneEdit shows phone and writes back through setPhone (bit 64).
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phone = TextViewBindingAdapter.getTextString(phoneEdit);
            ShareFormBinding binding = ShareFormBinding.this;
            String oldValue = binding.phone;
            if (binding != null) {
                binding.setPhone(phone);
            }
        }
    };
    @NonNull
    private final AppCompatEditText addressEdit;
    /**
     * addressEdit shows the email field, so its typed text goes to setEmail (bit 16).
     */
    private InverseBindingListener addressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String address = TextViewBindingAdapter.getTextString(addressEdit);
            ShareFormBinding binding = ShareFormBinding.this;
            String oldValue = binding.email;
            if (binding != null) {
                binding.setEmail(address);
            }
        }
    };
    @NonNull
    private final AppCompatEditText noteEdit;
    /**
     * noteEdit shows the address field, so its typed text goes to setAddress (bit 256).
     */
    private InverseBindingListener noteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String note = TextViewBindingAdapter.getTextString(noteEdit);
            ShareFormBinding binding = ShareFormBinding.this;
            String oldValue = binding.address;
            if (binding != null) {
                binding.setAddress(note);
            }
        }
    };
    @NonNull
    private final TextView statusView;
    /**
     * Bit map: 1 title, 2 subtitle, 4 hint, 8 name, 16 email, 32 tooltip, 64 phone, 128 enabled,
     * 256 address, 512 full invalidation; guarded by synchronized(this).
     */
    private long dirtyFlags;

    public ShareFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 11 views: 0 the scroll view root, 1 extraLayout holding the include, 2
        // to 6 the edits, 7 the status view, 8 the included card, and 9 and 10 the dialog_main and
        // task_other views listed in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private ShareFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange returns false; views 9, 1 and 10 are
        // passed to the superclass constructor.
        super(bindingComponent, root, 0, (LinearLayout) bindings[9], (LinearLayout) bindings[1], (Button) bindings[10]);
        // Overwritten by invalidateAll at the end of the constructor.
        dirtyFlags = -1L;
        extraLayout.setTag(null);
        scrollView = (ScrollView) bindings[0];
        scrollView.setTag(null);
        cardNoticeBinding = (TitleBinding) bindings[8];
        setContainedBinding(cardNoticeBinding);
        nameEdit = (AppCompatEditText) bindings[2];
        nameEdit.setTag(null);
        emailEdit = (AppCompatEditText) bindings[3];
        emailEdit.setTag(null);
        phoneEdit = (AppCompatEditText) bindings[4];
        phoneEdit.setTag(null);
        addressEdit = (AppCompatEditText) bindings[5];
        addressEdit.setTag(null);
        noteEdit = (AppCompatEditText) bindings[6];
        noteEdit.setTag(null);
        statusView = (TextView) bindings[7];
        statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setName(@Nullable String newSelectedInt) {
        name = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setPhone(@Nullable String newSelectedInt) {
        phone = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // The included card counts too: pending work inside it keeps this binding pending even
        // when none of its own bits is set.
        if (cardNoticeBinding.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 512 alone hits every mask in executeBindings, so a full pass rewrites every
            // text and re-attaches the watchers; the card is invalidated as well.
            dirtyFlags = 512L;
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
        // Each id matches the notifyPropertyChanged call in its setter, and any unknown id returns
        // false. Id 4 is unboxed to boolean, so a null value for it throws NullPointerException.
        if (42 == variableId) {
            setTitle((String) object);
        } else if (27 == variableId) {
            setSubtitle((String) object);
        } else if (50 == variableId) {
            setHint((String) object);
        } else if (28 == variableId) {
            setName((String) object);
        } else if (25 == variableId) {
            setEmail((String) object);
        } else if (51 == variableId) {
            setTooltip((String) object);
        } else if (29 == variableId) {
            setPhone((String) object);
        } else if (4 == variableId) {
            setEnabled((Boolean) object);
        } else if (26 == variableId) {
            setAddress((String) object);
        } else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // enabled carries no text; it only switches the visibility of statusView.
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 128L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step keeps a bit set by a concurrent
            // setter for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        String subtitle = this.subtitle;
        String hint = this.hint;
        String name = this.name;
        String email = this.email;
        String tooltip = this.tooltip;
        String phone = this.phone;
        boolean enabled = this.enabled;
        String address = this.address;
        // Each mask is one field bit plus 512. For example, 520 is name (8) plus full (512), so a
        // field is rebound when it changed or on a full pass.
        long dirtyFlags_0_3 = dirtyFlags & 513L;
        long dirtyFlags_1_2 = dirtyFlags & 514L;
        long dirtyFlags_2_2 = dirtyFlags & 516L;
        long dirtyFlags_3_2 = dirtyFlags & 520L;
        long dirtyFlags_4_2 = dirtyFlags & 528L;
        long dirtyFlags_6_2 = dirtyFlags & 576L;
        long dirtyFlags_7_2 = dirtyFlags & 640L;
        long dirtyFlags_8_2 = dirtyFlags & 768L;
        long dirtyFlags_5_4 = dirtyFlags & 544L;
        if (dirtyFlags_5_4 != 0) {
            // Card wiring: tooltip becomes the label text, hint the detail text and title the hint
            // text.
            cardNoticeBinding.setLabelText(tooltip);
        }
        if (dirtyFlags_2_2 != 0) {
            cardNoticeBinding.setDetailText(hint);
        }
        if (dirtyFlags_0_3 != 0) {
            cardNoticeBinding.setHintText(title);
        }
        if (dirtyFlags_3_2 != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, name);
        }
        // text watchers are attached only on the first full binding
        if ((dirtyFlags & 512L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, nameListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, emailListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneListener);
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, null, addressListener);
            TextViewBindingAdapter.setTextWatcher(this.noteEdit, null, null, null, noteListener);
        }
        if (dirtyFlags_1_2 != 0) {
            // Edit wiring: subtitle fills emailEdit, email fills addressEdit and address fills
            // noteEdit, matching where each edit's listener writes back.
            TextViewBindingAdapter.setText(this.emailEdit, subtitle);
        }
        if (dirtyFlags_6_2 != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phone);
        }
        if (dirtyFlags_4_2 != 0) {
            TextViewBindingAdapter.setText(this.addressEdit, email);
        }
        if (dirtyFlags_8_2 != 0) {
            TextViewBindingAdapter.setText(this.noteEdit, address);
        }
        if (dirtyFlags_7_2 != 0) {
            ViewBindings.bindVisible(this.statusView, enabled);
        }
        // This runs last, so the card's own views pick up the three texts set earlier in the same
        // pass.
        ViewDataBinding.executeBindingsOn(this.cardNoticeBinding);
    }

    @Override
    public void setTitle(@Nullable String newSelectedInt) {
        title = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setHint(@Nullable String newSelectedInt) {
        hint = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setTooltip(@Nullable String newSelectedInt) {
        tooltip = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setEmail(@Nullable String newSelectedInt) {
        email = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setAddress(@Nullable String newSelectedInt) {
        address = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 256L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setSubtitle(@Nullable String newSelectedInt) {
        subtitle = newSelectedInt;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    static {
        // The include table has 11 entries; entry 1, the extraLayout, embeds
        // card_share_list_notice as binding index 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(11);
        INCLUDES.setIncludes(1, new String[]{"card_share_list_notice"}, new int[]{8}, new int[]{R.layout.card_share_list_notice});
        VIEW_IDS = new SparseIntArray();
        // These views are found by id rather than by tag: dialog_main lands at index 9 and
        // task_other at index 10.
        VIEW_IDS.put(R.id.dialog_main, 9);
        VIEW_IDS.put(R.id.task_other, 10);
    }
}
