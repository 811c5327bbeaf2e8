package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.view.View;

/**
 * Row taps reported by the list adapters with the row's adapter position.
 */
public interface CustomItemClickListener {
    /**
     * position is the row's adapter position at the time of the tap.
     */
    void onItemClick(View v, int position);

    /**
     * A long press on the same row.
     */
    void onItemLongClick(View v, int position);
}
