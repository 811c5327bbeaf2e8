package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_random.
 */
public class ActivityRandomBindingImpl extends ActivityRandomBinding {
    /**
     * Passes 0 observable fields; the layout's views must be found from getRoot().
     */
    public ActivityRandomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
