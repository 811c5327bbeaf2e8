package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_progress: finds its views by id.
 */
public class ActivityProgressBindingImpl extends ActivityProgressBinding {
    /**
     * The order of the findViewById calls must match the base parameters; each result is cast to
     * its parameter's type and throws ClassCastException on a mismatch.
     */
    public ActivityProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.activity_progress),
                root.findViewById(R.id.button_go_plan),
                root.findViewById(R.id.loading),
                root.findViewById(R.id.restore_button),
                root.findViewById(R.id.tb),
                root.findViewById(R.id.textview_you_finish_date));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
