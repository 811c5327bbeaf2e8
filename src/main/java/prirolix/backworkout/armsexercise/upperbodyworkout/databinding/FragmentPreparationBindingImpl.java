package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_preparation: finds its views by id.
 */
public class FragmentPreparationBindingImpl extends FragmentPreparationBinding {
    /**
     * Order must match the base parameters; gif_preparation must be a SimpleDraweeView, or the
     * cast throws ClassCastException.
     */
    public FragmentPreparationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.gif_preparation),
                root.findViewById(R.id.next_exercise_button),
                root.findViewById(R.id.next_exercise_textview),
                root.findViewById(R.id.progressbar_timer),
                root.findViewById(R.id.textview_rest),
                root.findViewById(R.id.textview_timer));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
