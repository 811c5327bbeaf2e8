/*
 * Creates the binding for an inflated activity_add_exercise root by finding each view by id and
 * handing the views to the parent constructor in its parameter order.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_add_exercise: finds its views by id.
 */
public class ActivityAddExerciseBindingImpl extends ActivityAddExerciseBinding {
    public ActivityAddExerciseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The parent gets zero local fields; findViewById takes its result type from each
        // parameter, so an id naming a view of another class throws ClassCastException here.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.anim_exercise),
                root.findViewById(R.id.button_add_plan),
                root.findViewById(R.id.count_text),
                root.findViewById(R.id.description_textview),
                root.findViewById(R.id.exercise_textview),
                root.findViewById(R.id.minus_count),
                root.findViewById(R.id.plus_count),
                root.findViewById(R.id.tb),
                root.findViewById(R.id.textview_count),
                root.findViewById(R.id.video_button));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
