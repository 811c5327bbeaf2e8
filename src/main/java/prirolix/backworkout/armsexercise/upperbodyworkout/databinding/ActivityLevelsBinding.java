/*
 * Exposes the single RecyclerView of activity_levels as a field set by the subclass constructor.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout activity_levels that LevelActivity reads, found by their ids.
 */
public abstract class ActivityLevelsBinding extends NoVariablesBinding {
    @NonNull
    public final RecyclerView levelContainer;

    /**
     * localFieldCount goes straight to NoVariablesBinding; the subclass passes zero.
     */
    protected ActivityLevelsBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            RecyclerView levelContainer) {
        super(bindingComponent, root, localFieldCount);
        this.levelContainer = levelContainer;
    }
}
