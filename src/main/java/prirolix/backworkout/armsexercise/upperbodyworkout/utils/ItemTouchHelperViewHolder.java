package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

/**
 * A row that changes its look while it is being dragged or swiped.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Called when a drag or swipe starts on the row.
     */
    void onItemSelected();

    /**
     * Called when it ends, to undo onItemSelected.
     */
    void onItemClear();
}
