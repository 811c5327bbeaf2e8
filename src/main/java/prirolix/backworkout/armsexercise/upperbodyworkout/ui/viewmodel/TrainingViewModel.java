/*
 * Supplies the list of trainings read through the training DAO.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.List;

public class TrainingViewModel extends BaseViewModel {


    public TrainingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Queries TrainingDao.get on each call, with no caching.
     */
    public List<Training> getTrainings(){
        return RealmUtils.trainingModel(mDb).get();
    }
}
