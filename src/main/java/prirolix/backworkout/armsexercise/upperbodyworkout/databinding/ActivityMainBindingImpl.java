/*
 * Builds the activity_main binding from an inflated root, finding each view by id in the parent's
 * parameter order.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_main: finds its views by id.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // findViewById takes its result type from each parameter, so an id naming a view of
        // another class fails with ClassCastException here rather than later, and a missing id
        // yields null.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.action_achievements),
                root.findViewById(R.id.action_history),
                root.findViewById(R.id.action_settings),
                root.findViewById(R.id.action_training),
                root.findViewById(R.id.info_button),
                root.findViewById(R.id.insta_button),
                root.findViewById(R.id.promo_button),
                root.findViewById(R.id.share_button),
                root.findViewById(R.id.sign_in_button),
                root.findViewById(R.id.sign_out_button),
                root.findViewById(R.id.tb));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
