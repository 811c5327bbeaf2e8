package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_main: finds its views by id.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding {
    /**
     * The lookup is cast to RecyclerView, so any other view class under trainings_container throws
     * ClassCastException.
     */
    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.trainings_container));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
