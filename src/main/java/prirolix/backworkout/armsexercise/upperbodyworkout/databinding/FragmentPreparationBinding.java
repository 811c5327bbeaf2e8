/*
 * Stores six views passed to its protected constructor in public final fields read directly by
 * callers. gifPreparation is a Fresco SimpleDraweeView, progressbarTimer a ProgressBar and
 * nextExerciseButton a Button; the other three are TextViews.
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
 * Views of layout fragment_preparation that PreparationFragment reads, found by their ids.
 */
public abstract class FragmentPreparationBinding extends NoVariablesBinding {
    @NonNull
    public final SimpleDraweeView gifPreparation;

    @NonNull
    public final Button nextExerciseButton;

    @NonNull
    public final TextView nextExerciseTextview;

    @NonNull
    public final ProgressBar progressbarTimer;

    @NonNull
    public final TextView textviewRest;

    @NonNull
    public final TextView textviewTimer;

    /**
     * Each argument is assigned to the field of the same name with no null check.
     * nextExerciseTextview, textviewRest and textviewTimer share the TextView type, so the
     * compiler does not check their order in the subclass call.
     */
    protected FragmentPreparationBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            SimpleDraweeView gifPreparation,
            Button nextExerciseButton,
            TextView nextExerciseTextview,
            ProgressBar progressbarTimer,
            TextView textviewRest,
            TextView textviewTimer) {
        super(bindingComponent, root, localFieldCount);
        this.gifPreparation = gifPreparation;
        this.nextExerciseButton = nextExerciseButton;
        this.nextExerciseTextview = nextExerciseTextview;
        this.progressbarTimer = progressbarTimer;
        this.textviewRest = textviewRest;
        this.textviewTimer = textviewTimer;
    }
}
