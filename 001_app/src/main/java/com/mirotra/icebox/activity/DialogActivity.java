package com.mirotra.icebox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mirotra.icebox.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.binding.DialogTextBinding;

/**
 * A message dialog shown as an activity, so it can be opened from any Context (a service, the
 * application, a notification). Build it with {@link Builder}.
 */
public class DialogActivity extends AppCompatActivity {

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_POSITIVE = "positive";
    private static final String EXTRA_NEGATIVE = "negative";

    /**
     * Button actions of the dialogs built in this process, by the id in their intent: {positive,
     * negative}. Actions cannot travel in an intent, so they stay here until their dialog finishes.
     */
    private static final Map<Integer, Runnable[]> actions = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getIntExtra(EXTRA_ID, 0);
        DialogTextBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_dialog);
        // The title goes to the subtitle view; an empty text leaves its view hidden.
        binding.setSubtitle(intent.getCharSequenceExtra(EXTRA_TITLE));
        binding.setMessage(intent.getCharSequenceExtra(EXTRA_MESSAGE));
        binding.setFirstButtonText(intent.getCharSequenceExtra(EXTRA_POSITIVE));
        binding.setSecondButtonText(intent.getCharSequenceExtra(EXTRA_NEGATIVE));
        binding.executePendingBindings();
        binding.firstButton.setOnClickListener(v -> onButtonClicked(0));
        binding.secondButton.setOnClickListener(v -> onButtonClicked(1));
    }

    /**
     * Runs the button's action, if the dialog has one in this process, then closes the dialog.
     */
    private void onButtonClicked(int which) {
        Runnable[] buttons = actions.get(id);
        if (buttons != null && buttons[which] != null) {
            buttons[which].run();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            actions.remove(id);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Runnable positiveAction;
        private Runnable negativeAction;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * @param action run when the button is clicked; null only closes the dialog
         */
        public Builder setPositiveButton(@StringRes int text, @Nullable Runnable action) {
            this.positiveText = context.getText(text);
            this.positiveAction = action;
            return this;
        }

        /**
         * @param action run when the button is clicked; null only closes the dialog
         */
        public Builder setNegativeButton(@StringRes int text, @Nullable Runnable action) {
            this.negativeText = context.getText(text);
            this.negativeAction = action;
            return this;
        }

        /**
         * An intent that opens this dialog. Each call registers the actions under a new id.
         */
        public Intent buildIntent() {
            int id = lastId.incrementAndGet();
            actions.put(id, new Runnable[]{positiveAction, negativeAction});
            Intent intent = new Intent(context, DialogActivity.class)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_MESSAGE, message)
                    .putExtra(EXTRA_POSITIVE, positiveText)
                    .putExtra(EXTRA_NEGATIVE, negativeText);
            // Outside an activity there is no task to start in.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        public void show() {
            context.startActivity(buildIntent());
        }
    }
}
