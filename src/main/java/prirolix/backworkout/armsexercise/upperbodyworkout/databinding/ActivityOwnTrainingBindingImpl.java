package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_own_training: finds its views by id.
 */
public class ActivityOwnTrainingBindingImpl extends ActivityOwnTrainingBinding {
    /**
     * findViewById takes its type from the parameter it fills, so the fab id must name a
     * FloatingActionButton, or this throws ClassCastException.
     */
    public ActivityOwnTrainingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.empty_view),
                root.findViewById(R.id.fab),
                root.findViewById(R.id.loading),
                root.findViewById(R.id.recyclerview_own_levels),
                root.findViewById(R.id.toolbar));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
