package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_workout.
 */
public class ActivityWorkoutBindingImpl extends ActivityWorkoutBinding {
    /**
     * No views are looked up, so layout ids can change without touching this class.
     */
    public ActivityWorkoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
