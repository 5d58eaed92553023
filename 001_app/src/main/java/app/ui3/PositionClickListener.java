/*
 * Adapts a view click into an item click carrying a position fixed at construction, forwarding
 * both that position and the clicked view.
 */
package app.ui3;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final int position;
    final ItemClickListener listener;

    public PositionClickListener(ItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }
}
