/*
 * Validates a group name typed into GroupMenu's new-group dialog, writing the trimmed text and its
 * validity into arrays shared with that dialog's OK handler.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class NameWatcher implements TextWatcher {
    final GroupMenu owner;
    final String[] name;
    final boolean[] confirmed;

    NameWatcher(GroupMenu owner, String[] nameInput, boolean[] nameValidated) {
        this.owner = owner;
        this.name = nameInput;
        this.confirmed = nameValidated;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A name is valid when it is non-empty after trimming and is not already a tab name in the
        // owner's TabNameStore.
        this.name[0] = String.valueOf(s).trim();
        this.confirmed[0] = (!this.name[0].isEmpty() && !this.owner.manager.containsName(this.name[0]));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
