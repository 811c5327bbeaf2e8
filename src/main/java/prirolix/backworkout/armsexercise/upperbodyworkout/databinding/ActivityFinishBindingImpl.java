package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_finish: finds its views by id.
 */
public class ActivityFinishBindingImpl extends ActivityFinishBinding {
    public ActivityFinishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ids follow the superclass parameter order. A missing id gives null despite @NonNull; 0
        // observed fields, as there are no variables.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.recyclerview_final),
                root.findViewById(R.id.reward_button),
                root.findViewById(R.id.share_button),
                root.findViewById(R.id.textview_ad_points),
                root.findViewById(R.id.textview_training_minutes),
                root.findViewById(R.id.textview_training_points));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
