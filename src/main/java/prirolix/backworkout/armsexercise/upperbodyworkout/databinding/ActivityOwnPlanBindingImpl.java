package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_own_plan: finds its views by id.
 */
public class ActivityOwnPlanBindingImpl extends ActivityOwnPlanBinding {
    /**
     * Each findViewById takes its type from the parameter it fills, so a view of the wrong class
     * throws ClassCastException here rather than failing to compile.
     */
    public ActivityOwnPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.empty_view),
                root.findViewById(R.id.recyclerview_own_plans),
                root.findViewById(R.id.save_button),
                root.findViewById(R.id.toolbar));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
