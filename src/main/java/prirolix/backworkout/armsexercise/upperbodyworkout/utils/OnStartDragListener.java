package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row's drag handle start a drag through the screen's ItemTouchHelper.
 */
public interface OnStartDragListener {
    /**
     * viewHolder is the row to be dragged.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
