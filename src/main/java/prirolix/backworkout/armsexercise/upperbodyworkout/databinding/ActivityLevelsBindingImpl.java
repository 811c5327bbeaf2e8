package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_levels: finds its views by id.
 */
public class ActivityLevelsBindingImpl extends ActivityLevelsBinding {
    public ActivityLevelsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Null if the layout lacks level_container, in spite of @NonNull; 0 observed fields.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.level_container));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
