package prirolix.backworkout.armsexercise.upperbodyworkout.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid that never scrolls itself, for lists placed inside a scrolling screen.
 */
public class NonScrollableGridLayoutManager extends GridLayoutManager {

    public NonScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is refused, so the surrounding scrolling screen handles it.
        return false;
    }
}
