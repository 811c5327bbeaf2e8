package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_workout; no code reads its views through the binding yet.
 */
public abstract class ActivityWorkoutBinding extends NoVariablesBinding {
    /**
     * No view fields here, so callers reach views only through the root view.
     */
    protected ActivityWorkoutBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
