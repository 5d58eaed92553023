/*
 * A row that shows one MaterialColor: its name is drawn in the color's text color over the color
 * itself as background. A click on the title text reports the bound item to an optional listener.
 * bind and setListener each return this, so they can be chained in either order.
 */
package ui2;

import com.mirotra.icebox.R;

import app.theme.color.MaterialColor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ItemView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private OnItemClickListener listener;
    private MaterialColor item;

    public ItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(2131492925, this, true);
        titleView = findViewById(R.id.title);
    }

    /**
     * The listener and item are read when the click happens, so a listener set after bind is still
     * used, and a null listener makes the click do nothing.
     */
    private void notifyListener(View ignored) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    public ItemView bind(MaterialColor item) {
        this.item = item;
        setBackgroundColor(item.getColor(context));
        titleView.setText(item.getName(context, true));
        int textColor = item.getTextColor(context);
        titleView.setTextColor(textColor);
        // Only the title view gets the click handler, so taps on the frame outside the title are
        // not reported.
        titleView.setOnClickListener(this::notifyListener);
        return this;
    }

    public ItemView setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(MaterialColor item);
    }
}
