package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_exercises: finds its views by id.
 */
public class FragmentExercisesBindingImpl extends FragmentExercisesBinding {
    /**
     * The layout must contain recyclerview_exercises as a RecyclerView; a missing id leaves the
     * field null.
     */
    public FragmentExercisesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.recyclerview_exercises));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
