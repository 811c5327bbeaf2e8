package prirolix.backworkout.armsexercise.upperbodyworkout.view;

import android.graphics.drawable.Drawable;

/**
 * The same divider as DividerItemDecorator, under the name WeightActivity uses.
 */
public class SimpleDividerItemDecoration extends DividerItemDecorator {

    /**
     * Adds nothing to DividerItemDecorator; a null divider still draws nothing.
     */
    public SimpleDividerItemDecoration(Drawable divider) {
        super(divider);
    }
}
