/*
 * Holds the views of activity_finish as final fields, filled once by the subclass from id lookups,
 * with shared binding state passed on to NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout activity_finish that FinishActivity reads, found by their ids.
 */
public abstract class ActivityFinishBinding extends NoVariablesBinding {
    @NonNull
    public final RecyclerView recyclerviewFinal;

    @NonNull
    public final Button rewardButton;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final TextView textviewAdPoints;

    @NonNull
    public final TextView textviewTrainingMinutes;

    @NonNull
    public final TextView textviewTrainingPoints;

    /**
     * The subclass passes views by position, so this order must match its argument order; the two
     * Buttons or the three TextViews would bind to the wrong fields if reordered on one side only.
     */
    protected ActivityFinishBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            RecyclerView recyclerviewFinal,
            Button rewardButton,
            Button shareButton,
            TextView textviewAdPoints,
            TextView textviewTrainingMinutes,
            TextView textviewTrainingPoints) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerviewFinal = recyclerviewFinal;
        this.rewardButton = rewardButton;
        this.shareButton = shareButton;
        this.textviewAdPoints = textviewAdPoints;
        this.textviewTrainingMinutes = textviewTrainingMinutes;
        this.textviewTrainingPoints = textviewTrainingPoints;
    }
}
