package ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirotra.icebox.R;

/**
 * One row of the icon pack sheet: shows the pack's package name ("default" for none) and reports
 * it when tapped. Same layout as {@link ItemView}.
 */
public class TagView extends FrameLayout {

    private TextView titleView;
    private OnTagSelectedListener listener;
    private String tag;

    public TagView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_color_option, this, true);
        titleView = findViewById(R.id.title);
    }

    private void notifyListener(View ignored) {
        if (listener != null) {
            listener.onTagSelected(tag);
        }
    }

    public TagView setTag(String tag) {
        this.tag = tag;
        titleView.setText(tag);
        titleView.setOnClickListener(this::notifyListener);
        return this;
    }

    public TagView setListener(OnTagSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String packageName);
    }
}
