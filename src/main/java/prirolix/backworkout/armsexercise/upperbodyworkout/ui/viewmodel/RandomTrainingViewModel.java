package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.ExerciseDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.PlanDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds a throwaway "random" level for the current user from seven exercises picked at random and
 * stores it with its plans.
 */
public class RandomTrainingViewModel extends BaseViewModel {
    public RandomTrainingViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
    }

    /**
     * Difficulty 1 and 2 each pick seven exercises; any other value leaves the list empty, so the
     * level gets no plans.
     */
    public Level createRandomLevel(int difficulty){
        //create rand level
        Training trainingRand = RealmUtils.trainingModel(mDb).getById(TrainingDao.TYPE_RANDOM);
        Level random_level = RealmUtils.levelModel(mDb).createLevel(mCurrentUser, mContext.getString(R.string.random_training), trainingRand);
        ExerciseDao exerciseDao = RealmUtils.exerciseModel(mDb);
        ArrayList<Exercise> exercises = new ArrayList<>();
        if (difficulty == 1){
            // The growing list is passed back in each time so the DAO can see what has already
            // been picked for this level.
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
        }else if (difficulty == 2){
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
        }
        // Shuffling with a fresh nanoTime seed makes the order of the seven exercises differ from
        // call to call.
        long seed = System.nanoTime();
        Collections.shuffle(exercises, new Random(seed));

        List<Plan> plans_ = new ArrayList<>();
        for (Exercise exercise_ :
                exercises) {
            Plan plan_ = new Plan();
            plan_.setExercise(exercise_);
            // Type 0 exercises are counted in repeats; every other type is timed, so only one of
            // repeats or time is set per plan.
            if (exercise_.getType() == 0)
                plan_.setRepeats(getRepeatsRandom(difficulty,0)); //number
            else
                plan_.setTime(getRepeatsRandom(difficulty,1)); //time
            plans_.add(plan_);
        }
        PlanDao plan_model = RealmUtils.planModel(mDb);
        plan_model.createPlans(random_level,plans_);

        // Plans are read back by level and day 1 after they are created, so the level links the
        // stored plans and not the unmanaged copies.
        RealmResults<Plan> plans = plan_model.getPlansByLevelAndDay(random_level.getId(),1);
        RealmList<Plan> plans_list = new RealmList<>();
        plans_list.addAll(plans);
        RealmUtils.levelModel(mDb).addPlans(random_level,plans_list);

        return random_level;

    }

    /**
     * Picks a value for one plan: type 0 gives repeats, any other type gives seconds. If
     * difficulty is not 1 to 3, the value falls back to 10.
     */
    int getRepeatsRandom(int difficulty, int type) {
        int repeats = 10;
        if (type == 0) {
            if (difficulty == 1) {
                repeats = Utils.getRand(8, 15);
            } else if (difficulty == 2) {
                repeats = Utils.getRand(15, 20);
            } else if (difficulty == 3) {
                repeats = Utils.getRand(12, 22);
            }
        } else {
            if (difficulty == 1) {
                repeats = Utils.getRand(15, 35);
            } else if (difficulty == 2) {
                repeats = Utils.getRand(30, 65);
            } else if (difficulty == 3) {
                repeats = Utils.getRand(45, 90);
            }
        }
        return repeats;
    }
}
