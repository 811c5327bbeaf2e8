/*
 * Builds the binding for fragment_training by finding its nine views by id under the inflated
 * root. It hands them to FragmentTrainingBinding in the order of that constructor's parameters.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_training: finds its views by id.
 */
public class FragmentTrainingBindingImpl extends FragmentTrainingBinding {
    /**
     * root must be the inflated fragment_training layout; any id not present yields a null field.
     */
    public FragmentTrainingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 local fields because the layout has no observables; the nine lookups must stay in the
        // parent's parameter order.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.button_next_training),
                root.findViewById(R.id.count_left_textview),
                root.findViewById(R.id.count_right_textview),
                root.findViewById(R.id.count_textview),
                root.findViewById(R.id.current_exercise_textview),
                root.findViewById(R.id.current_side_textview),
                root.findViewById(R.id.gif_training),
                root.findViewById(R.id.progressbar_timer),
                root.findViewById(R.id.textview_timer));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
