/*
 * Holds the views of one screen layout as final fields, so the activity reaches them without
 * lookups. The subclass does the lookups and passes the views in, and the first three constructor
 * arguments go on to NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of layout activity_add_exercise that AddExerciseActivity reads, found by their ids.
 */
public abstract class ActivityAddExerciseBinding extends NoVariablesBinding {
    @NonNull
    public final SimpleDraweeView animExercise;

    @NonNull
    public final Button buttonAddPlan;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView descriptionTextview;

    @NonNull
    public final TextView exerciseTextview;

    @NonNull
    public final Button minusCount;

    @NonNull
    public final Button plusCount;

    @NonNull
    public final Toolbar tb;

    @NonNull
    public final TextView textviewCount;

    @NonNull
    public final Button videoButton;

    /**
     * Views are taken by position, so this parameter order must match the argument order in the
     * subclass; swapping two views of the same type still compiles but binds the wrong view.
     */
    protected ActivityAddExerciseBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            SimpleDraweeView animExercise,
            Button buttonAddPlan,
            TextView countText,
            TextView descriptionTextview,
            TextView exerciseTextview,
            Button minusCount,
            Button plusCount,
            Toolbar tb,
            TextView textviewCount,
            Button videoButton) {
        super(bindingComponent, root, localFieldCount);
        this.animExercise = animExercise;
        this.buttonAddPlan = buttonAddPlan;
        this.countText = countText;
        this.descriptionTextview = descriptionTextview;
        this.exerciseTextview = exerciseTextview;
        this.minusCount = minusCount;
        this.plusCount = plusCount;
        this.tb = tb;
        this.textviewCount = textviewCount;
        this.videoButton = videoButton;
    }
}
