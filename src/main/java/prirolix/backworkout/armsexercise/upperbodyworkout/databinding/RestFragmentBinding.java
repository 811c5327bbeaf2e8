/*
 * Exposes the two views of rest_fragment, the continue button and the animation, as final fields.
 * The protected constructor sets them once from views a subclass found by id.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of layout rest_fragment that RestFragment reads, found by their ids.
 */
public abstract class RestFragmentBinding extends NoVariablesBinding {
    @NonNull
    public final Button buttonRest;

    @NonNull
    public final SimpleDraweeView gifTraining;

    /**
     * The two views are positional and stored in the order given; localFieldCount passes straight
     * to ViewDataBinding.
     */
    protected RestFragmentBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            Button buttonRest,
            SimpleDraweeView gifTraining) {
        super(bindingComponent, root, localFieldCount);
        this.buttonRest = buttonRest;
        this.gifTraining = gifTraining;
    }
}
