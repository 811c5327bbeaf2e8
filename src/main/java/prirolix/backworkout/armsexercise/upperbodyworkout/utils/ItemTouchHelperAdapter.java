package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

/**
 * An adapter whose rows can be dragged to a new place or swiped away
 * (see SimpleItemTouchHelperCallback).
 */
public interface ItemTouchHelperAdapter {
    /**
     * Called for each step of a drag; returns true when the row was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * position is where the row was before the swipe; the adapter removes it and notifies the
     * list.
     */
    void onItemDismiss(int position);
}
