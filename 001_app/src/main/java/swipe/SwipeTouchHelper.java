/*
 * Lets the user reorder rows of a MainAppListAdapter list by dragging them in any direction,
 * passing each move to the adapter. Swiping is turned off and long press does not start a drag, so
 * drags must be started by calling startDrag.
 */
package swipe;

import app.editlist.MainAppListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchHelper extends ItemTouchHelper
{

    public SwipeTouchHelper(@NonNull SwipeCallback swipeCallback)
    {
        super(swipeCallback);
    }

    public static class SwipeCallback extends ItemTouchHelper.Callback
    {

        @Override
        public boolean isItemViewSwipeEnabled()
        {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled()
        {
            return false;
        }

        private final MainAppListAdapter adapter;

        public SwipeCallback(MainAppListAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
        {
            // Drag flags allow all four directions, while the swipe flags are 0.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder dragged, @NonNull RecyclerView.ViewHolder target)
        {
            // Positions are read from the holders at the moment of the move, and returning true
            // tells ItemTouchHelper the move was done.
            adapter.moveApp(dragged.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i)
        {

        }
    }

}
