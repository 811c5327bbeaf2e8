/*
 * Exposes the nine views of fragment_training as public final fields for TrainingFragment to read
 * and drive. Each field is set once by the protected constructor from a view a subclass looked up.
 * NoVariablesBinding makes every binding method a no-op, so these fields are everything this
 * binding offers.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of layout fragment_training that TrainingFragment reads, found by their ids.
 */
public abstract class FragmentTrainingBinding extends NoVariablesBinding {
    @NonNull
    public final Button buttonNextTraining;

    @NonNull
    public final TextView countLeftTextview;

    @NonNull
    public final TextView countRightTextview;

    @NonNull
    public final TextView countTextview;

    @NonNull
    public final TextView currentExerciseTextview;

    @NonNull
    public final TextView currentSideTextview;

    /**
     * Typed as the Fresco drawee view so the exercise animation can be loaded through Fresco
     * instead of a plain ImageView.
     */
    @NonNull
    public final SimpleDraweeView gifTraining;

    @NonNull
    public final ProgressBar progressbarTimer;

    @NonNull
    public final TextView textviewTimer;

    /**
     * Parameters are positional and each one is stored in the field of the same name; a subclass
     * passing them in another order binds the wrong views without any error.
     */
    protected FragmentTrainingBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            Button buttonNextTraining,
            TextView countLeftTextview,
            TextView countRightTextview,
            TextView countTextview,
            TextView currentExerciseTextview,
            TextView currentSideTextview,
            SimpleDraweeView gifTraining,
            ProgressBar progressbarTimer,
            TextView textviewTimer) {
        // localFieldCount and root go unchanged to ViewDataBinding, which keeps root as the
        // binding's root view.
        super(bindingComponent, root, localFieldCount);
        this.buttonNextTraining = buttonNextTraining;
        this.countLeftTextview = countLeftTextview;
        this.countRightTextview = countRightTextview;
        this.countTextview = countTextview;
        this.currentExerciseTextview = currentExerciseTextview;
        this.currentSideTextview = currentSideTextview;
        this.gifTraining = gifTraining;
        this.progressbarTimer = progressbarTimer;
        this.textviewTimer = textviewTimer;
    }
}
