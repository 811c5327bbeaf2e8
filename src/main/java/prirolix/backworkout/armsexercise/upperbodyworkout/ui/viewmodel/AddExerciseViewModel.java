package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

/**
 * Looks up the exercise shown by AddExerciseActivity.
 */
public class AddExerciseViewModel extends BaseViewModel {

    public AddExerciseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Null when no exercise has this id.
     */
    public Exercise getExercise(int id) {
        // The exercise comes from this view model's Realm and can be used only until onCleared
        // closes it.
        return RealmUtils.exerciseModel(mDb).getById(id);
    }
}
