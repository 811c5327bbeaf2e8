/*
 * Stores the single RecyclerView passed to its protected constructor in a public final field that
 * callers read directly, and passes the rest up to NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout fragment_exercises that ExercisesFragment reads, found by their ids.
 */
public abstract class FragmentExercisesBinding extends NoVariablesBinding {
    @NonNull
    public final RecyclerView recyclerviewExercises;

    /**
     * No null check is made, so a view the lookup did not find is stored as null.
     */
    protected FragmentExercisesBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            RecyclerView recyclerviewExercises) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerviewExercises = recyclerviewExercises;
    }
}
