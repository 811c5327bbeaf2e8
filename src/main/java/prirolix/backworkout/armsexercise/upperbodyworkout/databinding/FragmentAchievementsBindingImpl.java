/*
 * Finds the seven views by id under the given root and hands them to the parent constructor in its
 * parameter order.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_achievements: finds its views by id.
 */
public class FragmentAchievementsBindingImpl extends FragmentAchievementsBinding {
    public FragmentAchievementsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The result type of each findViewById is inferred from its parameter. A view of another
        // class under an id throws ClassCastException here, and a missing id yields null. Zero
        // local fields are passed, as nothing is observed.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.button_topup),
                root.findViewById(R.id.linearlayout_achievements),
                root.findViewById(R.id.progressbar_rank),
                root.findViewById(R.id.textview_balance),
                root.findViewById(R.id.textview_percent),
                root.findViewById(R.id.textview_points),
                root.findViewById(R.id.textview_rank));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
