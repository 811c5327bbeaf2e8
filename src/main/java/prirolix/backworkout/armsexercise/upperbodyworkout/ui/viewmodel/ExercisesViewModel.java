package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.Collection;

/**
 * The exercise library listed by ExercisesFragment.
 */
public class ExercisesViewModel extends BaseViewModel {

    public ExercisesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every exercise except the rest entry, in stored order.
     */
    public Collection<Exercise> getExercises() {
        // These objects belong to this view model's Realm and can be used only until onCleared
        // closes it.
        return RealmUtils.exerciseModel(mDb).getExercises();
    }
}
