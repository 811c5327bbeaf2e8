package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout rest_fragment: finds its views by id.
 */
public class RestFragmentBindingImpl extends RestFragmentBinding {
    public RestFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The button comes first and then the animation view, as RestFragmentBinding takes them.
        // The generic findViewById takes each view's type from its parameter.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.button_rest),
                root.findViewById(R.id.gif_training));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
