/*
 * Text preference edited through a dialog: a click shows an AlertDialog whose edit text is
 * prefilled from getValue, and OK passes the typed text to setValue and refreshes the summary.
 * Subclasses supply the value storage, an optional message, edit text setup, and a summary mode.
 * The mode picks between the standard summary and a custom summary view in the widget layout.
 */
package preference;

import com.mirotra.icebox.R;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public abstract class DialogTextPreference extends Preference {

    private TextView summaryView;
    private AlertDialog dialog;


    private EditText findEditText() {

        // Only valid after onClick has shown the dialog; before that, the dialog field is null.
        return (EditText) dialog.findViewById(R.id.edittext);
    }


    private void onPositiveClick(DialogInterface dialog, int which) {

        // Cancel and outside-touch dismissal skip this, leaving the stored value unchanged.
        setValue(findEditText().getText());
        updateSummary();
    }


    protected CharSequence getDialogMessage() {

        return null;
    }


    protected void onBindEditText(EditText editText) {

    }


    @Override
    protected void onClick() {

        dialog = new AlertDialog.Builder(getContext())
            .setTitle(getTitle())
            .setView(2131492956)
            .setPositiveButton(android.R.string.ok, this::onPositiveClick)
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(true)
            .show();

        // Subclass setup runs before the current value is placed, so it is in effect when the text
        // is set.
        onBindEditText(findEditText());

        findEditText().setText(getValue());

        CharSequence message = getDialogMessage();

        // A null or empty message leaves the message view as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = dialog.findViewById(R.id.message);
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        // Set before super so the widget layout is inflated into the row along with it.
        setWidgetLayoutResource(2131493022);
        View view = super.onCreateView(parent);

        summaryView = view.findViewById(R.id.pref_item_summary);

        updateSummary();

        return view;
    }

    public abstract CharSequence getValue();

    public abstract void setValue(CharSequence text);

    private void setSummaryText(CharSequence text) {

        summaryView.setTextColor(ContextCompat.getColor(getContext(), 2131100104));
        summaryView.setText(text);
    }

    private void updateSummary() {

        SummaryMode summaryMode = getSummaryMode();

        // There is no default branch, and a null mode would throw here, as switching on a null
        // enum does. WIDGET mode needs summaryView, which exists only after onCreateView.
        switch (summaryMode) {
        case SUMMARY:
            setSummary(getValue());
            break;

        case WIDGET:
            setSummaryText(getValue());
            break;
        }
    }

    @NonNull
    protected abstract SummaryMode getSummaryMode();


    public enum SummaryMode {
        SUMMARY, WIDGET
    }


    public DialogTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public DialogTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }


    public DialogTextPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    public DialogTextPreference(Context context) {

        super(context);
    }


}
